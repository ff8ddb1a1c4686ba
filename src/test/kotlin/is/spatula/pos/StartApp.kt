package `is`.spatula.pos

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start command. Launches the real [MainActivity] (through [PosApp]) under Robolectric against
 * a running backend replacement and prints the screen's text; with NATIVE graphics it also writes a
 * PNG of the window. Surefire only picks `*Test` classes, so this runs only when named:
 *
 *     mvn -B -o -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=is.spatula.pos.backend.BackendKt -Dexec.args=8080 &
 *     mvn -B -o test -Dtest=StartApp -Dpos.apiBaseUrl=http://127.0.0.1:8080/ [-Drobolectric.graphicsMode=NATIVE]
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.waitForIdle()
        println("---- screen text ----")
        println(screenText(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).joinToString("\n"))
        // Drawing needs NATIVE graphics (x86 only); the LEGACY default draws nothing worth saving.
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val view = compose.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val png = File(System.getProperty("pos.screenPng") ?: "target/screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- window PNG: ${png.absolutePath} ----")
        }
    }

    private fun screenText(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ").takeUnless { it.isNullOrBlank() },
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" },
        ) + node.children.flatMap(::screenText)
}
