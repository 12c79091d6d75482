package com.fenredor.myanmar2d3d.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.ApiServer
import com.fenredor.myanmar2d3d.BuildConfig
import com.fenredor.myanmar2d3d.app.features.splash.SplashActivity
import com.google.firebase.FirebaseApp
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * The host's part, as a device does it, for the start command and the tests: the API stand-in on
 * this machine, Firebase started as its provider would, activities started as the launcher and the
 * system start them, and the main looper run while the app works.
 */
object AppHost {

    fun startApi(): ApiServer =
        ApiServer(BuildConfig.USER_NAME, BuildConfig.PASSWORD).start(System.getProperty("api.port")!!.toInt())

    /** Starts Firebase and the app from the launcher, as a device does. */
    fun launch(): SplashActivity = launcher().get()

    /** As [launch], with the activity's controller, to stop or recreate it as the system does. */
    fun launcher(): ActivityController<SplashActivity> {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
    }

    /** Runs the main looper (its clock included) until [done] holds; fails after [seconds]. */
    fun runUntil(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting on the app" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Starts the activity that the app asked the system for, as the system does. */
    fun <T : Activity> next(type: Class<T>): T = nextController(type).get()

    fun <T : Activity> nextController(type: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        check(intent!!.component?.className == type.name) { "started ${intent!!.component}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The texts that the window shows. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Saves what [activity] shows as target/screens/[name].png and its texts as [name].txt. */
    fun save(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File("target/screens/$name.txt").writeText(texts(root).joinToString("\n"))
        return png
    }
}

/** Base of the tests that run the app: the API stand-in for each test, and Koin stopped after it, as the process's end would. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var api: ApiServer

    @Before
    fun startApi() {
        api = AppHost.startApi()
    }

    @After
    fun stopApp() {
        api.stop()
        stopKoin()
    }
}

/** A test that serves the stand-in from a changed copy of the seed (app_version fields) or with other credentials. */
abstract class SeedApp : AppTest() {
    fun serve(vararg version: Pair<String, Int>, user: String = BuildConfig.USER_NAME) {
        api.stop()
        val seed = JsonParser.parseString(File("stubs/api/seed.json").readText()).asJsonObject
        version.forEach { seed.getAsJsonObject("app_version").addProperty(it.first, it.second) }
        System.setProperty("apistub.seed", File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }.path)
        try {
            api = ApiServer(user, BuildConfig.PASSWORD).start(System.getProperty("api.port")!!.toInt())
        } finally {
            System.clearProperty("apistub.seed")
        }
    }
}
