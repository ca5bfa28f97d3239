/*
 * Shows a full-screen alarm screen for one task over the lock screen, built entirely in code, and
 * keeps a tone looping and the device vibrating until one of two buttons is pressed. onCreate
 * reads the task id, title, body and notification id from the launching intent and cancels that
 * notification. It then builds the view tree and starts the MediaPlayer and Vibrator, which it
 * keeps in fields. Both buttons call stopAlarm, pass the task id to HaminasAlarmService.dismiss
 * with 5 or 0, and finish. onDestroy calls stopAlarm again, and a weak static reference points at
 * the current instance while it is alive.
 */
package ir.symetec.haminas

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Full-screen [Activity] shown over the lock screen when a reminder is due. Plays the
 * system alarm tone on USAGE_ALARM in a loop and vibrates until it is snoozed or dismissed.
 */
class HaminasAlarmActivity : Activity() {
    companion object {
        /**
         * Set in onCreate and cleared in onDestroy only while it still points at that same
         * instance, so destroying an older instance cannot clear a newer one. The weak reference
         * keeps the static from holding a destroyed activity.
         */
        var activeActivity: WeakReference<HaminasAlarmActivity>? = null
    }

    /**
     * Looping tone player; null when setup failed or after stopAlarm released it.
     */
    var mediaPlayer: MediaPlayer? = null
    var vibrator: Vibrator? = null
    /**
     * Caches filled lazily by loadTypeface; they stay null while the asset cannot be read, so each
     * later call tries again.
     */
    var regularTypeface: Typeface? = null
    var boldTypeface: Typeface? = null
    /**
     * Exposed as a plain field for Java callers; empty when the intent carries no task_id, and
     * passed unchanged to HaminasAlarmService.dismiss.
     */
    @JvmField
    var taskId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskId = intent.getStringExtra("task_id") ?: ""
        activeActivity = WeakReference(this)

        // Cancel the notification the receiver posted for this alarm (id passed as an extra).
        val notifId = intent.getIntExtra("notif_id", -1)
        // -1 is the default when no id was passed; the receiver masks its ids to be non-negative,
        // so a real id never equals it.
        if (notifId != -1) {
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(notifId)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // API 27+ replaces the deprecated window flags below.
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        // These two flags are added on every API level, not only in the older branch above.
        @Suppress("DEPRECATION")
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        window.statusBarColor = 0xFF0F3F3A.toInt()
        window.navigationBarColor = 0xFF155E54.toInt()

        // A missing or blank title falls back to the fixed app label.
        val title = intent.getStringExtra("title")?.takeUnless { it.isBlank() } ?: "همیناس"
        val body = intent.getStringExtra("body") ?: ""

        // Either font may be null if its asset fails to load, and the TextViews below are then
        // given a null typeface.
        val regularFont = loadTypeface(false)
        val boldFont = loadTypeface(true)

        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The texts are Persian, so the layout is laid out right-to-left.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0xFF0F3F3A.toInt(), 0xFF155E54.toInt())
            )
            setPadding(dp(28), dp(72), dp(28), dp(44))
        }

        // Equal-weight spacers above and below centre the content vertically.
        val spacerTop = View(this).apply {
            // Zero size with weight 1: it takes half of the leftover vertical space, and
            // spacerBottom takes the other half.
            layoutParams = LinearLayout.LayoutParams(0, 0, 1f)
        }
        content.addView(spacerTop)

        // Round bell badge
        val bellPill = TextView(this).apply {
            text = "⏰"
            textSize = 42f
            gravity = Gravity.CENTER
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(0x22FFFFFF)
            }
            layoutParams = LinearLayout.LayoutParams(dp(104), dp(104))
        }
        content.addView(bellPill)

        // Clock — current time as HH:mm with Persian digits
        val now = Calendar.getInstance()
        // Read once at creation; the clock text is not refreshed while the screen stays open. At
        // 9:05 this gives "09:05".
        val clockDigits = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
        val persianDigits = charArrayOf(
            '\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4',
            '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'
        )
        val clockText = StringBuilder(clockDigits.length).apply {
            for (ch in clockDigits) {
                // ch - '0' turns a digit char into its table index, e.g. '7' gives 7; the colon is
                // copied unchanged.
                append(if (ch in '0'..'9') persianDigits[ch - '0'] else ch)
            }
        }.toString()
        val clock = TextView(this).apply {
            text = clockText
            textSize = 60f
            setTextColor(Color.WHITE)
            typeface = boldFont
            gravity = Gravity.CENTER
            setPadding(0, dp(24), 0, dp(2))
        }
        content.addView(clock)

        // Brand kicker
        val kicker = TextView(this).apply {
            text = "یادآور همیناس"
            textSize = 14f
            setTextColor(0xB3FFFFFF.toInt())
            typeface = regularFont
            gravity = Gravity.CENTER
            setLetterSpacing(0.02f)
        }
        content.addView(kicker)

        // Title
        val titleText = TextView(this).apply {
            text = title
            textSize = 25f
            setTextColor(Color.WHITE)
            typeface = boldFont
            gravity = Gravity.CENTER
            setPadding(dp(8), dp(22), dp(8), 0)
        }
        content.addView(titleText)

        // The body view is added only when there is visible text, so an empty body leaves no gap
        // under the title.
        if (!body.isNullOrBlank()) {
            val bodyText = TextView(this).apply {
                text = body
                textSize = 15f
                setTextColor(0xCCFFFFFF.toInt())
                typeface = regularFont
                gravity = Gravity.CENTER
                setLineSpacing(0f, 1.4f)
                setPadding(dp(8), dp(12), dp(8), 0)
            }
            content.addView(bodyText)
        }

        // Balances spacerTop, pushing the buttons below down to the bottom padding.
        val spacerBottom = View(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, 0, 1f)
        }
        content.addView(spacerBottom)

        // Buttons row
        val buttonRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // The cast below relies on createButton having set LinearLayout.LayoutParams; 6 dp on each
        // button leaves a 12 dp gap between them.
        val snoozeButton = createButton("۵ دقیقه بعد", Color.WHITE, 0x22FFFFFF, 0x55FFFFFF, boldFont).apply {
            (layoutParams as LinearLayout.LayoutParams).marginEnd = dp(6)
            setOnClickListener {
                // Sound and vibration stop before the hand-off, so they end even before finish
                // leads to onDestroy. The only difference from the other button is the 5 passed
                // here instead of 0.
                stopAlarm()
                HaminasAlarmService.dismiss(this@HaminasAlarmActivity, taskId, 5)
                finish()
            }
        }
        buttonRow.addView(snoozeButton)

        val dismissButton = createButton("خاموش کردن", 0xFF0F3F3A.toInt(), Color.WHITE, null, boldFont).apply {
            (layoutParams as LinearLayout.LayoutParams).marginStart = dp(6)
            setOnClickListener {
                stopAlarm()
                HaminasAlarmService.dismiss(this@HaminasAlarmActivity, taskId, 0)
                finish()
            }
        }
        buttonRow.addView(dismissButton)

        content.addView(buttonRow)
        setContentView(content)

        // Play the system alarm tone, falling back to the notification tone.
        val alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Loops until stopAlarm releases it. prepare() blocks until the tone is ready, and start()
        // follows it directly. With no tone to open, the player is released and the screen still
        // shows and vibrates.
        val player = MediaPlayer()
        // If any setup step throws, the half-built player is released and the field becomes null,
        // which stopAlarm already handles.
        mediaPlayer = try {
            player.apply {
                setDataSource(this@HaminasAlarmActivity, alarmUri)
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                isLooping = true
                prepare()
                start()
            }
        } catch (e: Exception) {
            player.release()
            null
        }

        vibrator = run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vm = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vm.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                getSystemService(VIBRATOR_SERVICE) as Vibrator
            }
        }
        // The pattern waits 0 ms, vibrates 800, pauses 500, then vibrates 800; repeat index 0
        // restarts it from the beginning until stopAlarm cancels the vibrator.
        vibrator?.let { v ->
            val pattern = longArrayOf(0, 800, 500, 800)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createWaveform(pattern, 0))
            } else {
                @Suppress("DEPRECATION")
                v.vibrate(pattern, 0)
            }
        }
    }

    /**
     * Converts dp to pixels by truncating: at density 2.75, dp(104) is 286.0, giving 286, and
     * dp(28) is 77; at density 0.75, dp(1) is 0.75, giving 0.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    // Loads the bundled Vazirmatn font once and caches it; null if the asset can't be read.
    fun loadTypeface(bold: Boolean): Typeface? {
        // One catch covers both fonts, so a failed load returns null and leaves the cache field
        // unset.
        return try {
            if (bold) {
                if (boldTypeface == null) {
                    boldTypeface = Typeface.createFromAsset(
                        assets,
                        "flutter_assets/assets/fonts/Vazirmatn/static/Vazirmatn-Bold.ttf"
                    )
                }
                boldTypeface
            } else {
                if (regularTypeface == null) {
                    regularTypeface = Typeface.createFromAsset(
                        assets,
                        "flutter_assets/assets/fonts/Vazirmatn/static/Vazirmatn-Regular.ttf"
                    )
                }
                regularTypeface
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds a pill with 20 dp corners; a null strokeColor draws no border. Width 0 with weight 1
     * makes buttons in one row share its width equally.
     */
    fun createButton(text: String, textColor: Int, backgroundColor: Int, strokeColor: Int?, typeface: Typeface?): TextView {
        return TextView(this).apply {
            this.text = text
            textSize = 16f
            setTextColor(textColor)
            this.typeface = typeface
            gravity = Gravity.CENTER
            isClickable = true
            background = GradientDrawable().apply {
                cornerRadius = dp(20).toFloat()
                setColor(backgroundColor)
                if (strokeColor != null) {
                    setStroke(dp(1), strokeColor)
                }
            }
            setPadding(dp(20), dp(17), dp(20), dp(17))
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
        }
    }

    /**
     * Both the button handlers and onDestroy call this, so it runs more than once. The second call
     * finds mediaPlayer null and only cancels the vibrator again. stop is skipped when nothing is
     * playing, while release always frees the player.
     */
    fun stopAlarm() {
        mediaPlayer?.run {
            if (isPlaying) stop()
            release()
        }
        mediaPlayer = null
        vibrator?.cancel()
    }

    override fun onDestroy() {
        stopAlarm()
        if (activeActivity?.get() === this) activeActivity = null
        super.onDestroy()
    }
}
