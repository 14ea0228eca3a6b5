/*
 * Test helpers for changing app settings between tests. settingsWith writes an edited copy of a
 * settings JSON file and returns its path. forgetThePromoEngine resets the lazy data source of
 * PromoEngineRepository, so the next access reads the settings again.
 */
package co.belvirex.app

import co.belvirex.stubs.settings.AppSettingsServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path

/** The settings stand-in's app [base] with its `settings` changed by [change], in a temporary file. */
fun settingsWith(base: Path = AppSettingsServer.DATA, change: (settings: JsonObject) -> Unit): Path {
    val app = JsonParser.parseString(Files.readString(base)).asJsonObject
    // change edits the nested settings object in place, and the whole app object is then written
    // out.
    change(app.getAsJsonObject("settings"))
    // Every call writes a new temporary file, so the base file never changes.
    return Files.createTempFile("app", ".json").also { Files.writeString(it, app.toString()) }
}

/**
 * Lets PromoEngineRepository read its integration from the settings again on its next access. Its data source is a
 * lazy that reads the settings once, and the tests load other settings in one process: the lazy is set back to its
 * uninitialized state with the repository's own initializer.
 */
fun forgetThePromoEngine() {
    val repository = co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
    // The repository's own initializer is found by its name prefix; single fails if no method
    // matches or several do.
    val initializer = repository.javaClass.declaredMethods.single { it.name.startsWith("dataSource_delegate\$lambda") }
        .apply { isAccessible = true }
    // get(null) reads a static field, which holds the Lazy object behind dataSource.
    val lazy = repository.javaClass.getDeclaredField("dataSource\$delegate").apply { isAccessible = true }.get(null)
    // The initializer is set again, wrapping the original one, and the value goes back to Kotlin's
    // uninitialized marker, so the next read of dataSource runs the initializer again.
    lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, { initializer.invoke(null) })
    lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        .set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
}
