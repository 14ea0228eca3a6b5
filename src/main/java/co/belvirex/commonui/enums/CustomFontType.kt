/*
 * Ties each font name sent by the backend to a style resource and a font file name, and resolves a
 * missing or unknown name to DEFAULT. Lookup uses a map keyed by backendValue, built once when the
 * companion object is initialised. getFont is therefore a single hash lookup with exact,
 * case-sensitive matching.
 */
package co.belvirex.commonui.enums

import co.belvirex.commonui.R

/**
 * Enum class representing different custom font types.
 *
 * Use these fonts to set the [CustomFontType.styleRes] in a custom view.
 *
 * Use [CustomFontType.getFont] to get font type by [CustomFontType.backendValue].
 *
 * @param backendValue The value used in the backend to represent this font type.
 * @param styleRes The value used programmatically to represent this font type.
 */
@Suppress("unused")
enum class CustomFontType(val backendValue: String, val styleRes: Int, val fileName: String) {
    /**
     * Entry order matters only for values() and for building the map; lookup never depends on
     * position.
     */
    GOTHAM_NARROW_BOLD("GothamNarrow-Bold", R.style.ChubbiesFontFamilyTheme, "gotham_narrow_bold"),
    MONTSERRAT("Montserrat-Regular", R.style.MontSerratFontFamilyTheme, "montserrat_regular"),
    MONTSERRAT_MEDIUM("Montserrat-Medium", R.style.MontSerratMediumFontFamilyTheme, "montserrat_medium"),
    MONTSERRAT_SEMIBOLD("Montserrat-SemiBold", R.style.MontSerratSemiBoldFontFamilyTheme, "montserrat_semibold"),
    EUCLID_FLEX_REGULAR("EuclidFlex", R.style.EuclidFlexRegularFontFamilyTheme, "euclid_flex_regular"),
    INCONSOLATA("Inconsolata", R.style.InconsolataFontFamilyTheme, "inconsolata"),
    HELVETICA_NEUE("HelveticaNeue", R.style.HelveticaNeueRegularFontFamilyTheme, "helvetica_neue"),
    SOFIA_PRO_REGULAR("SofiaPro-Regular", R.style.SofiaProRegularFontFamilyTheme, "sofia_pro_regular"),
    AVENIR_NEXT_MEDIUM("AvenirNext-Medium", R.style.AvenirNextMediumFontFamilyTheme, "avenir_next_lt_pro_regular"),
    PROXIMA_NOVA_SEMIBOLD("ProximaNova-Semibold", R.style.ProximaNovaSemiboldFontFamilyTheme, "proxima_nova_semibold"),
    /**
     * A backendValue may contain spaces, as here, and must match the backend string exactly,
     * including spaces and hyphens.
     */
    RECKLESS_NEUE_LIGHT("Reckless Neue", R.style.RecklessNeueLightFontFamilyTheme, "reckless_neue_light"),
    GEORGIA_PRO_LIGHT("Georgia", R.style.GeorgiaProFontFamilyTheme, "georgia_pro_light"),
    BRANDON_LIGHT("Brandon Light", R.style.BrandonLightFontFamilyTheme, "brandon_light"),
    BRANDON_MEDIUM("BrandonMedium", R.style.BrandonMediumFontFamilyTheme, "brandon_medium"),
    OPEN_SANS_REGULAR("OpenSans-Regular", R.style.OpenSansRegularFontFamilyTheme, "open_sans_regular"),
    VISBY_MEDIUM("Visby-Medium", R.style.VisbyMediumFontFamilyTheme, "visby_medium"),
    GOTHAM_MEDIUM("GothamSSm-Medium", R.style.GothamMediumFontFamilyTheme, "gotham_medium"),
    BROWN_REGULAR("Brown-Regular", R.style.BrownRegularFontFamilyTheme, "brown_regular"),
    BROWN_LL("Brown LL", R.style.BrownLightFontFamilyTheme, "brown_light"),
    CAMPTON_MEDIUM("CamptonMedium", R.style.CamptonMediumFontFamilyTheme, "campton_medium"),
    KARLA_REGULAR("Karla-Regular", R.style.KarlaRegularFontFamilyTheme, "karla_regular"),
    TIMES_NEW_ROMAN_MT_STD_COND("TimesNewRomanMTStd-Cond", R.style.TimesNewRomanMTStdCondFontFamilyTheme, "times_new_roman_mt_std_cond"),
    REMINGTON("Remington", R.style.RemingtonFontFamilyTheme, "remington"),
    LARKEN_MEDIUM("Larken-Medium", R.style.LarkinMediumFontFamilyTheme, "ellen_luff_larken_medium"),
    NEUZEITS_BOOK("NeuzeitS-Book Heavy", R.style.NeuzeitsBookFontFamilyTheme, "neuzeits_book"),
    SHARP_GROTESK_BOOK_20("SharpGroteskBook20", R.style.SharpGroteskBook20FontFamilyTheme, "sharp_grotesk_book_20"),
    FUTURA_MAXI_STD("FuturaMaxiStd", R.style.FuturaMaxiStdFontFamilyTheme, "futura_maxi_std"),
    CHIVO("Chivo", R.style.ChivoFontFamilyTheme, "chivo_regular"),
    SURT_REGULAR("Surt-Regular", R.style.SurtRegularFontFamilyTheme, "surt_regular"),
    AKKURAT_REGULAR("Akkurat-Regular", R.style.AkkuratRegularFontFamilyTheme, "akkuratllweb_regular"),
    EAVES("Eaves", R.style.EavesFontFamilyTheme, "mr_eaves"),
    SOURCE_CODE_PRO("SourceCodePro", R.style.SourceCodeProFontFamilyTheme, "source_code_pro_regular"),
    QUICKSAND("Quicksand", R.style.QuicksandFontFamilyTheme, "quicksand"),
    KARLA_LIGHT("Karla-Light", R.style.KarlaLightFontFamilyTheme, "karla_light"),
    CITERNE_REGULAR("Citerne-Regular", R.style.CiterneRegularFontFamilyTheme, "citerne_regular"),
    GT_AMERICA_STANDARD_REGULAR("GT-America-Standard-Regular", R.style.GtAmericaRegularFontFamilyTheme, "gt_america_standrard_regular"),
    TWCENTURYMT_REGULAR("TWCenturyMT-Regular", R.style.TwCenturyMTRegularFontFamilyTheme, "twcenturymt_regular"),
    BRANDONGROTESQUE_REGULAR("BrandonGrotesque-Regular", R.style.BrandonGrotesqueRegularFontFamilyTheme, "brandon_grotesque_regular"),
    ASSISTANT_VARIABLE_FONT_WEIGHT("Assistant", R.style.AssistantVariableFontWeightFontFamilyTheme, "assistant_variable_font_weight"),
    SAIRA_LIGHT("Saira-Light", R.style.SairaLightFontFamilyTheme, "saira_light"),
    ABCFAVORITMONO_REGULAR("ABCFavoritMono-Regular", R.style.ABCFavoritMonoRegularFontFamilyTheme, "abcfavoritmono_regular"),
    /**
     * The space after the hyphen is part of the key, so a backend value written without it falls
     * back to DEFAULT.
     */
    VENUS_RISING_REGULAR("Venus Rising- Regular", R.style.VenusRisingRegularFontFamilyTheme, "venus_rising_regular"),
    BE_VIETNAM_PRO("Be Vietnam Pro", R.style.BeVietnamProRegularFontFamilyTheme, "be_vietnam_pro_regular"),
    POPPINS("Poppins", R.style.PoppinsRegularFontFamilyTheme, "poppins_regular"),
    BASIS_GROTESQUE_PRO_REGULAR("Basis-Grotesque-Pro-Regular", R.style.BasisGrotesqueProRegularFontFamilyTheme, "basis_grotesque_pro_regular"),
    DOMAINE_DISPLAY_REGULAR("Domaine", R.style.DomaineDisplayRegularFontFamilyTheme, "domaine_display_regular"),

    /**
     * This is the fallback for null or unmatched names; its own backendValue, Default, also
     * resolves to it directly.
     */
    DEFAULT("Default", R.style.DefaultFontFamilyTheme, "roboto_regular");

    companion object {
        // Function to get CustomFontType value based on the backendValue
        fun getFont(name: String?): CustomFontType {
            // Map.get accepts a null key and returns null, so a null name falls through to DEFAULT
            // like any unknown one. For example, getFont("montserrat-regular") also returns
            // DEFAULT, because the case differs from Montserrat-Regular.
            return fonts[name] ?: DEFAULT
        }

        /**
         * If two entries shared a backendValue, associateBy would keep the last one; the current
         * values are all distinct. Although declared after getFont, the map is initialised with
         * the companion, before any call can reach it.
         */
        private val fonts: Map<String, CustomFontType> = values().associateBy { it.backendValue }
    }
}
