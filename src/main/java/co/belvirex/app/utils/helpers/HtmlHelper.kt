/*
 * Wraps an HTML fragment in a page with a style block and a script block so it renders with the
 * app font and fits the view width. formatCustomHtml asks getCssCode and getJsCode for those
 * blocks, and both read the theme options from the global configuration on every call. When
 * settings or theme options are null, the theme CSS and JS are empty strings, but the fixed font,
 * list, media and heading rules still apply.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.themeoptions.ThemeOptions
import co.belvirex.commonui.enums.CustomFontType
import co.belvirex.utilities.extensions.kotlin.orFalse

/**
 *  Simple Object that will wrap an html string with
 *  css/js code to clean up the tags and format the
 *  html string to render properly.
 *
 *  call [formatCustomHtml] with your html String.
 *
 *  **Example**
 *  ```
 *  val html = "<h1>Hello World!</h1>"
 *  val formattedHtml = HtmlHelper.formatCustomHtml(html)
 *  ```
 *
 */
object HtmlHelper {
    private fun getThemeOptions(): ThemeOptions? {
        return BelvirexConfiguration.settings?.themeOptions
    }

    private fun getRawCssCode(): String {
        return getThemeOptions()?.css.orEmpty()
    }

    private fun getRawJsCode(): String {
        return getThemeOptions()?.javascript.orEmpty()
    }

    /**
     * A true vertical-media flag adds no height rule, so media keep their own height. A false
     * flag, or missing options (orFalse gives false), forces height:auto next to max-width:100%.
     */
    private fun getMediaHeightCss(): String {
        val hasVerticalMediaInDescription = getThemeOptions()?.hasVerticalMediaInDescription.orFalse()

        return if (hasVerticalMediaInDescription)
            ""
        else
            """
            height:auto !important;
        """.trimIndent()
    }

    private fun getCssCode(): String {
        // The resolved font name becomes a file name under android_res/font with a .ttf suffix.
        // The @font-face rule below depends on a font file with that exact name.
        val fontString = CustomFontType.getFont(BelvirexConfiguration.getFontName())
        val mediaHeightCss = getMediaHeightCss()
        val rawCssCode = getRawCssCode()

        // The theme CSS comes last, so its rules win over the fixed ones above when specificity is
        // equal. The !important heading rules still win over theme rules that lack !important.
        return """
                <style>
                  @font-face {
                    font-family: 'custom-font';
                    src: url('file:///android_res/font/$fontString.ttf')
                  }

                  body {
                    font-family: 'custom-font';
                    font-size: 14px;
                  }

                  ul, ol {
                    padding-left: 17px
                  }

                  img,
                  iframe,
                  video {
                    max-width: 100%;
                    $mediaHeightCss
                  }

                  p,
                  h1,
                  h2,
                  h3,
                  h4,
                  h5 {
                    font-weight: 200 !important;
                    text-align: left !important
                  }

                  a,
                  a * {
                    text-decoration: none;
                    border: none;
                  }

                  $rawCssCode
                </style>
        """
    }

    private fun getJsCode(): String {
        val jsCode = getRawJsCode()

        return """<script>$jsCode</script>"""
    }

    fun formatCustomHtml(htmlCode: String): String {
        val cssCode = getCssCode()
        val jsCode = getJsCode()
        val htmlContent = """
        <head>
          <meta name='viewport' content='width=device-width, initial-scale=1'>
        </head>

        <body>
          <div>${enforceHttps(htmlCode)}</div>
        </body>
        """

        // The style and script blocks come before the head element. A script that queries the
        // fragment's elements at once runs before the div below has been parsed.
        return cssCode + jsCode + htmlContent
    }

    fun enforceHttps(htmlCode: String): String = htmlCode.replace("http://", "https://")
}
