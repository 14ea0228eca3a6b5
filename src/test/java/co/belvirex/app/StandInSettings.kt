package co.belvirex.app

import co.belvirex.stubs.settings.AppSettingsServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path

/** The settings stand-in's app [base] with its `settings` changed by [change], in a temporary file. */
fun settingsWith(base: Path = AppSettingsServer.DATA, change: (settings: JsonObject) -> Unit): Path {
    val app = JsonParser.parseString(Files.readString(base)).asJsonObject
    change(app.getAsJsonObject("settings"))
    return Files.createTempFile("app", ".json").also { Files.writeString(it, app.toString()) }
}
