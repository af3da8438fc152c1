/*
 * Runs a camera screen with a live GPU-filtered preview and hands either a captured or a
 * gallery-picked bitmap to CollageComposeSingleNewActitivy, passing it through BitmapHolder along
 * with a copy of the filter chain. Picking a filter goes through itemClicked to
 * applyCurrentFilter, which changes filterChain and pushes its config string to the preview. A
 * capture flows from checkPermissionAndCapture (or volume-up) to startCountdown, capturePhoto and
 * then applyCapturedPhoto, which adds random overlays for any selected effect toggles.
 * countdownTimer and countdownInterrupted are shared with onPause and onResume, so a countdown cut
 * short by pausing starts again on return. The preview's size and first filter are set only after
 * the GL surface reports createOver.
 */
package com.bridaren.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.hardware.Camera
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.bridaren.view.linkrecylerview.LinkRecylerView
import com.zaltevan.activity.R
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.pelbezo.kunicam.activity.AppConfigsActivity
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import java.util.ArrayList
import java.util.Random

import newgpuimage.util.FilterType

import org.wysaid.camera.CameraInstance
import org.wysaid.view.CameraGLSurfaceView
import org.wysaid.view.CameraGLSurfaceViewWithFrameRender

import unnamed.AlbumBuilderImpl
import unnamed.AlbumCallback
import unnamed.AlbumFactory
import unnamed.BaseInfo
import unnamed.BgListCallback
import unnamed.BitmapLoader
import unnamed.BitmapHolder
import unnamed.ButtonTinter
import unnamed.ColorBlendFilterInfo
import androidx.constraintlayout.widget.ConstraintSet
import unnamed.CurSliderStateHolder
import unnamed.DimenUtil
import unnamed.DustFilterInfo
import unnamed.FadeUtil
import unnamed.FilterConfig
import unnamed.FilterInfo
import unnamed.GradientFilterInfo
import unnamed.LightLeakFilterInfo
import unnamed.LinkRecylerListener
import unnamed.LookupFilterInfo
import unnamed.LookupFilterManager
import unnamed.MaskFilterInfo
import unnamed.PermissionHelper
import unnamed.PermissionRationaleHelper
import unnamed.ResourceItem
import unnamed.ThreeDFilterInfo
import androidx.transition.TransitionManager

import galdevio.camera.com.adslib.locads.LocalConfig
import galdevio.camera.com.commonlib.activity.BaseActivity
import galdevio.camera.com.commonlib.gridview.GridLines
import galdevio.camera.com.commonlib.view.AnimationImageView
import galdevio.camera.com.commonlib.view.HelvaTextView

class ImageCameraActivity : BaseActivity(), CurSliderStateHolder {

    /**
     * Count of pending hide callbacks from showProgressText; the label fades out only when this
     * drops back to 0.
     */
    private var progressCount: Int = 0
    private var flashOn = false
    /**
     * Cycles 0 → 3 → 10 → 0 through cycleDelayTimer; 0 means startCountdown captures at once.
     */
    private var delaySeconds = 0
    /**
     * Non-null while a countdown runs; startCountdown returns early while it is set, so repeated
     * presses never stack timers.
     */
    private var countdownTimer: CountDownTimer? = null
    /**
     * Set by onPause when it cancels a running countdown; onResume then restarts the countdown
     * from the full delaySeconds, not from the time left.
     */
    private var countdownInterrupted = false
    /**
     * Live filter state used by the preview; captures and gallery picks copy it, so their extra
     * overlays never leak back into the preview.
     */
    var filterChain = FilterConfig()
    var currentFilter: FilterInfo = FilterInfo()
    /**
     * Holds exactly 3f/4f or 1f, and the code compares it with == against these literals; 1f
     * selects the square layout.
     */
    private var previewRatio = 3f / 4f
    private val squareConstraints = ConstraintSet()
    /**
     * Unchanged clone of the inflated layout; squareConstraints is derived from the same clone in
     * setupConstraints.
     */
    private val rectConstraints = ConstraintSet()

    // ===== Lifecycle =====

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_camera)
        setupCameraView()
        // Must run before any aspect toggle, so that rectConstraints records the layout exactly as
        // inflated.
        setupConstraints()
        setupFilterList()
        setupButtons()
        LocalConfig.instance().handleConfigView2(
            this,
            findViewById(R.id.camlocaladContainer),
            findViewById(R.id.camlocaladImageview),
            findViewById(R.id.camlocaladTextView)
        )
    }

    override fun onDestroy() = super.onDestroy()

    override fun onResume() {
        super.onResume()
        // Hides the capture overlay and countdown label left visible by a previous capture,
        // because capturePhoto and startCountdown show them and nothing else hides them.
        findViewById<FrameLayout>(R.id.captureBgContainer).visibility = View.GONE
        findViewById<HelvaTextView>(R.id.delayTimeContainer).visibility = View.GONE
        // Resumes a countdown that onPause cancelled; it starts again from the full delay.
        if (countdownInterrupted) {
            countdownInterrupted = false
            startCountdown()
        }
        // The camera permission is checked on every resume, and the preview is resumed only on
        // grant; denial or a needed rationale shows the rationale instead.
        Dexter.withActivity(this)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    if (findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView) != null) {
                        // Applies the stored orientation and mirror settings before onResume
                        // starts the preview, so changes made elsewhere take effect on return.
                        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                            .setUserChangePictureOriention(
                                BitmapHolder.getPictureOrientation(this@ImageCameraActivity),
                                BitmapHolder.getPictureMirror(this@ImageCameraActivity)
                            )
                        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                            .onResume()
                    }
                }
                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    PermissionRationaleHelper.showRationale(this@ImageCameraActivity)
                }
                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                    PermissionRationaleHelper.showRationale(this@ImageCameraActivity)
                }
            }).check()
    }

    override fun onPause() {
        super.onPause()
        // Runs only if a countdown is active; it cancels the countdown and marks it for restart.
        // With no countdown running, the flag stays false.
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
            countdownInterrupted = true
        }
        // Stops the shared camera instance, then releases the GL view and pauses it; onResume
        // rebuilds this through the permission callback.
        CameraInstance.getInstance().stopCamera()
        if (findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView) != null) {
            findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).release(null)
            findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).onPause()
        }
        PermissionRationaleHelper.dismiss()
    }

    override fun onBackPressed() = finish()

    // ===== Keys =====

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // repeatCount 0 means a held key fires only once. Volume-up goes straight to
                // startCountdown, skipping the storage-permission step the other keys take.
                if ((event?.repeatCount ?: 0) == 0) startCountdown()
                // Returning true consumes the key, so these keys do not reach the default handling
                // in super.onKeyDown.
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_MEDIA_NEXT,
            KeyEvent.KEYCODE_MEDIA_PREVIOUS,
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if ((event?.repeatCount ?: 0) == 0) checkPermissionAndCapture()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // ===== Setup =====

    fun setupCameraView() {
        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).setMaxPreviewSize(3000, 3000)
        val screenMetrics = DimenUtil.getDisplayMetrics(this)
        // The recording size is four times the screen width, with a 4:3 height; for example, a
        // 1080 px width gives 4320 × 5760.
        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
            .presetRecordingSize(screenMetrics.widthPixels * 4, (screenMetrics.widthPixels * 4 * 4 / 3.0f).toInt())
        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).presetCameraForward(true)
        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).setZOrderOnTop(true)
        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).setZOrderMediaOverlay(true)
        // Pushes the initial flash state (off) to the camera and the icon.
        updateFlashIcon()

        val mCameraView = findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
        mCameraView.setFitFullView(false)
        // Starts non-square to match the initial previewRatio of 3f/4f.
        mCameraView.setIsSquarePicture(false, 0)

        mCameraView.setOnCreateCallback(object : CameraGLSurfaceView.OnCreateCallback {
            override fun createOver() {
                // Posted to the UI thread because it resizes views; it then applies the current
                // filterChain, so a filter chosen before the surface was ready still reaches the
                // preview.
                this@ImageCameraActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        layoutPreviewOnCreate()
                        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                            .setFilterWithConfig(filterChain.buildLegacyConfigString())
                    }
                })
            }
        })

        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Converts the touch to 0..1 fractions of the view size; for example, a tap at
                    // (540, 720) on a 1080 × 1440 view gives (0.5, 0.5).
                    val justTouchX = event.x / findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).width
                    val justTouchY = event.y / findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).height
                    findViewById<AnimationImageView>(R.id.mFocusImage).startFocusing(event)
                    findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                        .focusAtPoint(justTouchX, justTouchY, object : Camera.AutoFocusCallback {
                            override fun onAutoFocus(success: Boolean, camera: Camera?) {
                                findViewById<AnimationImageView>(R.id.mFocusImage).stopFocus()
                                // If the tap focus fails, the camera falls back to the
                                // "continuous-video" focus mode.
                                if (!success) {
                                    findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                                        .cameraInstance().setFocusMode("continuous-video")
                                }
                            }
                        })
                }
            }
            // Consumes every touch event, although only ACTION_DOWN triggers focusing.
            true
        }
    }

    fun setupButtons() {
        findViewById<ImageButton>(R.id.camerasettingButton).setOnClickListener {
            startActivity(Intent(this, AppConfigsActivity::class.java))
        }

        findViewById<ImageButton>(R.id.cameraWanggeButton).setOnClickListener {
            // When the grid is turned off, the tint goes back to the current mode's scheme: black
            // on square, white on rectangle, as in applyButtonTint. When the grid is on, it keeps
            // the bgcolor accent, which applyButtonTint skips.
            if (findViewById<ImageButton>(R.id.cameraWanggeButton).isSelected()) {
                findViewById<ImageButton>(R.id.cameraWanggeButton).setSelected(false)
                if (previewRatio == 1.0f) {
                    ButtonTinter.tint(findViewById<ImageButton>(R.id.cameraWanggeButton), Color.BLACK)
                } else {
                    ButtonTinter.tint(findViewById<ImageButton>(R.id.cameraWanggeButton), Color.WHITE)
                }
                findViewById<GridLines>(R.id.gridlinesview).visibility = View.GONE
            } else {
                findViewById<ImageButton>(R.id.cameraWanggeButton).setSelected(true)
                ButtonTinter.tint(this, findViewById<ImageButton>(R.id.cameraWanggeButton), org.wysaid.library.R.color.bgcolor)
                findViewById<GridLines>(R.id.gridlinesview).visibility = View.VISIBLE
            }
        }

        findViewById<ImageButton>(R.id.cameraPreviewButton).setOnClickListener {
            toggleAspectRatio()
        }

        findViewById<ImageButton>(R.id.cameraflashButton).setOnClickListener {
            flashOn = !flashOn
            updateFlashIcon()
        }

        findViewById<ImageButton>(R.id.cameraswitchButton).setOnClickListener {
            if (findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView) != null) {
                findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).switchCamera()
            }
        }

        findViewById<ImageButton>(R.id.gallerybutton).setOnClickListener {
            // The gallery needs WRITE_EXTERNAL_STORAGE; a grant opens the album, and a denial only
            // shows a toast.
            Dexter.withActivity(this@ImageCameraActivity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) { openAlbum() }
                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        Toast.makeText(this@ImageCameraActivity, "Permission Denied!", Toast.LENGTH_SHORT).show()
                    }
                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                        PermissionRationaleHelper.showRationale(this@ImageCameraActivity)
                    }
                }).check()
        }

        findViewById<ImageButton>(R.id.capturebutton).setOnClickListener {
            checkPermissionAndCapture()
        }

        findViewById<ImageButton>(R.id.cameradelaytimeButton).setOnClickListener {
            cycleDelayTimer()
        }

        findViewById<ImageView>(R.id.cameralibbutton).setOnClickListener {
            // Fades the filter list in or out depending on whether it is visible now.
            if (findViewById<LinkRecylerView>(R.id.filterlistview2).visibility == View.VISIBLE) {
                FadeUtil.fadeOut(findViewById<LinkRecylerView>(R.id.filterlistview2))
            } else {
                FadeUtil.fadeIn(findViewById<LinkRecylerView>(R.id.filterlistview2))
            }
        }

        // Starting tint for the rectangle mode; the four effect toggles get a fixed black tint
        // that aspect changes never touch.
        applyButtonTint(Color.WHITE)
        ButtonTinter.tint(findViewById<ImageButton>(R.id.glitchButton), Color.BLACK)
        ButtonTinter.tint(findViewById<ImageButton>(R.id.lightleakButton), Color.BLACK)
        ButtonTinter.tint(findViewById<ImageButton>(R.id.dustButton), Color.BLACK)
        ButtonTinter.tint(findViewById<ImageButton>(R.id.vignetteButton), Color.BLACK)

        // The effect toggles only flip their selected state and leave the preview unchanged;
        // applyCapturedPhoto reads them at capture time.
        findViewById<ImageButton>(R.id.vignetteButton).setOnClickListener {
            findViewById<ImageButton>(R.id.vignetteButton).setSelected(!findViewById<ImageButton>(R.id.vignetteButton).isSelected())
        }
        findViewById<ImageButton>(R.id.dustButton).setOnClickListener {
            findViewById<ImageButton>(R.id.dustButton).setSelected(!findViewById<ImageButton>(R.id.dustButton).isSelected())
        }
        findViewById<ImageButton>(R.id.lightleakButton).setOnClickListener {
            findViewById<ImageButton>(R.id.lightleakButton).setSelected(!findViewById<ImageButton>(R.id.lightleakButton).isSelected())
        }
        findViewById<ImageButton>(R.id.glitchButton).setOnClickListener {
            findViewById<ImageButton>(R.id.glitchButton).setSelected(!findViewById<ImageButton>(R.id.glitchButton).isSelected())
        }
    }

    fun setupFilterList() {
        // Fills the list when the shared manager delivers its items through the callback.
        LookupFilterManager.getShared().fetchFilters(this, object : BgListCallback {
            override fun onListLoaded(itemData: ArrayList<BaseInfo>) {
                findViewById<LinkRecylerView>(R.id.filterlistview2).setCurrentData(itemData)
            }
        })
        findViewById<LinkRecylerView>(R.id.filterlistview2).setListener(object : LinkRecylerListener {
            override fun showOrHideSliderView(view: View) {}
            override fun onInfoClicked(info: BaseInfo?) {}
            override fun onItemClicked(item: ResourceItem?) {
                // Items must be FilterInfo instances; any other type, or null, makes the cast
                // throw. dataSource is passed as null and position as -1.
                this@ImageCameraActivity.itemClicked(null, item as FilterInfo, -1)
            }
        })
    }

    fun setupConstraints() {
        rectConstraints.clone(findViewById<ConstraintLayout>(R.id.constraintLayout))
        squareConstraints.clone(findViewById<ConstraintLayout>(R.id.constraintLayout))
        // Square layout: tempContainer is forced to 1:1, topbgview loses its bottom anchor, and
        // bottomtempcontainer is pinned 20 dp above the parent's bottom, with the button row
        // anchored above it.
        squareConstraints.setDimensionRatio(R.id.tempContainer, "1:1")
        squareConstraints.clear(R.id.topbgview, ConstraintSet.BOTTOM)
        squareConstraints.clear(com.camerafilter.procamera.R.id.bottomtempcontainer, ConstraintSet.BOTTOM)
        squareConstraints.clear(com.camerafilter.procamera.R.id.bottomtempcontainer, ConstraintSet.TOP)
        squareConstraints.connect(com.camerafilter.procamera.R.id.bottomtempcontainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DimenUtil.dpToPx(this, 20f))
        squareConstraints.clear(R.id.bottomhandlebtncontainer, ConstraintSet.TOP)
        squareConstraints.connect(R.id.bottomhandlebtncontainer, ConstraintSet.BOTTOM, com.camerafilter.procamera.R.id.bottomtempcontainer, ConstraintSet.TOP, 0)
    }

    fun layoutPreviewOnCreate() {
        val cameraPreviewContainer = findViewById<FrameLayout>(R.id.cameraPreviewContainer)
        // Sizes the preview to the container's width with a 3:4 height; for example, a 1080 px
        // container gives 1080 × 1440, and the grid bounds match that size.
        val cameraL = 0; val cameraT = 0; val cameraR = cameraPreviewContainer.width
        val pictureHeight = BitmapHolder.getMaxSize(this)
        val cameraGLSurfaceView = findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
        // The preferred picture size is 3:4 with a height of getMaxSize; for example, 4000 gives
        // 3000 × 4000.
        cameraGLSurfaceView.setPreferPictureSize((pictureHeight * 0.75f).toInt(), pictureHeight)
        val footDivideWidth = (cameraR - cameraL).toFloat()
        val exScreenAspectRatio = 0.75f
        val calHeight = (footDivideWidth / exScreenAspectRatio).toInt()
        val params = cameraGLSurfaceView.layoutParams as FrameLayout.LayoutParams
        params.topMargin = cameraT
        params.gravity = Gravity.TOP
        params.width = cameraR - cameraL
        params.height = calHeight
        params.setMargins(0, 0, 0, 0)
        cameraGLSurfaceView.requestLayout()
        findViewById<GridLines>(R.id.gridlinesview).setDrawBounds(RectF(0f, 0f, footDivideWidth, calHeight.toFloat()))
    }

    fun updateAspectRatio() {
        // Uses the screen width rather than the container width; the rectangle grid spans W ×
        // 4W/3.
        val footDivideWidth = DimenUtil.getDisplayMetrics(this).widthPixels.toFloat()
        val footDivideHeight = 4 * footDivideWidth / 3f
        val cameraGLSurfaceView = findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
        if (previewRatio != 1f) {
            findViewById<ImageButton>(R.id.cameraPreviewButton).setImageResource(R.drawable.icon_threefour)
            cameraGLSurfaceView.setIsSquarePicture(false, 0)
            findViewById<GridLines>(R.id.gridlinesview).setDrawBounds(RectF(0f, 0f, footDivideWidth, footDivideHeight))
            applyButtonTint(Color.WHITE)
        } else {
            findViewById<ImageButton>(R.id.cameraPreviewButton).setImageResource(R.drawable.icon_oneone)
            // The square picture is offset by 45 dp from the top. With W = 1080 and 45 dp = 135
            // px, the grid spans y 135..1215.
            val scroolWidth = DimenUtil.dpToPx(this, 45f)
            cameraGLSurfaceView.setIsSquarePicture(true, scroolWidth)
            findViewById<GridLines>(R.id.gridlinesview).setDrawBounds(RectF(0f, scroolWidth.toFloat(), footDivideWidth, scroolWidth + footDivideWidth))
            applyButtonTint(Color.BLACK)
        }
        // Must come before applyTo so the constraint change is animated instead of jumping.
        TransitionManager.beginDelayedTransition(findViewById(R.id.constraintLayout))
        val constraintSet = if (previewRatio == 1f) squareConstraints else rectConstraints
        constraintSet.applyTo(findViewById(R.id.constraintLayout))
    }

    // ===== Camera Actions =====

    fun capturePhoto() {
        if (findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView) == null) return
        // NoOpShutterCallback is passed only when hasShutterSound is true and null otherwise. The
        // callback does nothing, so only its presence differs.
        val shutterCallback = if (BitmapHolder.hasShutterSound(this)) NoOpShutterCallback else null
        // Covers the screen during capture; onResume hides this overlay again.
        findViewById<FrameLayout>(R.id.captureBgContainer).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.captureBgContainer).bringToFront()
        findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).takePicture(object : CameraGLSurfaceView.TakePictureCallback {
            override fun takePictureOK(bitmap: Bitmap?) {
                // Stops the preview once the picture arrives. A null bitmap ends the flow here,
                // leaving the overlay up until the next onResume.
                findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).stopPreview()
                if (bitmap != null) {
                    this@ImageCameraActivity.runOnUiThread(object : Runnable {
                        override fun run() { applyCapturedPhoto(bitmap) }
                    })
                }
            }
        }, shutterCallback, "", 1.0f, BitmapHolder.getPictureRotation(this))
    }

    fun checkPermissionAndCapture() {
        PermissionHelper.requestStoragePermission(this@ImageCameraActivity, object : PermissionHelper.PermissionListener2 {
            // Denial does nothing; a grant starts the countdown, which captures at once when
            // delaySeconds is 0.
            override fun onResult(ok: Boolean) { if (ok) startCountdown() }
        })
    }

    fun startCountdown() {
        if (countdownTimer != null) return
        // Cleared so that no stale digit shows; with zero delay the empty label appears and
        // capture starts at once.
        findViewById<HelvaTextView>(R.id.delayTimeContainer).text = ""
        findViewById<HelvaTextView>(R.id.delayTimeContainer).visibility = View.VISIBLE
        findViewById<HelvaTextView>(R.id.delayTimeContainer).bringToFront()
        if (delaySeconds == 0) {
            capturePhoto()
        } else {
            // Ticks every 1000 ms and shows 1 + the whole seconds left. For a 3 s delay, ticks
            // near 2999, 1999 and 999 ms show 3, 2 and 1.
            countdownTimer = object : CountDownTimer((delaySeconds * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<HelvaTextView>(R.id.delayTimeContainer).text =
                        (1 + millisUntilFinished / 1000).toString()
                }
                override fun onFinish() {
                    // Cleared before capturing, so a new countdown can start afterwards.
                    countdownTimer = null
                    capturePhoto()
                }
            }.start()
        }
    }

    fun applyCapturedPhoto(bitmap: Bitmap) {
        // Works on a copy, so the random overlays and vignette values stay out of the live preview
        // chain.
        val config = FilterConfig()
        config.copyFrom(filterChain)
        if (findViewById<ImageButton>(R.id.vignetteButton).isSelected()) {
            config.getFilter(FilterType.VIGNETTE_RANGE).value = 0.7f
            config.getFilter(FilterType.VIGNETTE_LOW).value = 0.4f
        }
        if (findViewById<ImageButton>(R.id.lightleakButton).isSelected()) {
            val lightLeakArray = LookupFilterManager.createLightLeakFilters(this@ImageCameraActivity).listArray
            // Picks a random index in 1..size-1 and never index 0; for example, size 5 gives
            // nextInt(4) + 1, which is 1..4. The list needs at least 2 entries, because nextInt(0)
            // throws.
            val filterInfo = lightLeakArray[Random().nextInt(lightLeakArray.size - 1) + 1] as LightLeakFilterInfo
            config.setLightLeakPath(filterInfo.filePath)
            config.getFilter(FilterType.LightLeak).value = 0.8f
        }
        if (findViewById<ImageButton>(R.id.dustButton).isSelected()) {
            val dustArray = LookupFilterManager.createDustFilters(this@ImageCameraActivity).listArray
            val filterInfo = dustArray[Random().nextInt(dustArray.size - 1) + 1] as DustFilterInfo
            config.setGrainPath(filterInfo.filePath)
            config.getFilter(FilterType.Grain).value = 0.8f
        }
        if (findViewById<ImageButton>(R.id.glitchButton).isSelected()) {
            val glitchArray = LookupFilterManager.createGlitchFilters(this@ImageCameraActivity).listArray
            val filterInfo = glitchArray[Random().nextInt(glitchArray.size - 1) + 1] as ThreeDFilterInfo
            config.setChromaticLevel(filterInfo.index)
            config.getFilter(FilterType.ThreeD_Effect).value = 0.5f
        }
        // The static hand-off must be set before launching, because the next screen receives no
        // bitmap in its arguments.
        BitmapHolder.bitmap = bitmap
        BitmapHolder.filterConfig = config
        CollageComposeSingleNewActitivy.launch(this, null, null)
    }

    fun openAlbum() {
        val wbuilder = Widget.newLightBuilder(this)
        wbuilder.title(resources.getString(org.wysaid.library.R.string.ALBUM))
        wbuilder.statusBarColor(Color.WHITE)
        wbuilder.toolBarColor(Color.WHITE)
        wbuilder.navigationBarColor(Color.WHITE)
        wbuilder.mediaItemCheckSelector(resources.getColor(org.wysaid.library.R.color.bgcolor_gray_depth), resources.getColor(org.wysaid.library.R.color.bgcolor))
        wbuilder.bucketItemCheckSelector(resources.getColor(org.wysaid.library.R.color.bgcolor_gray_depth), resources.getColor(org.wysaid.library.R.color.bgcolor))
        val ibuilder = Widget.ButtonStyle.newLightBuilder(this)
        ibuilder.setButtonSelector(Color.WHITE, Color.WHITE)
        wbuilder.buttonStyle(ibuilder.build())
        val widget = wbuilder.build()
        // Single choice in a 4-column grid; the widget uses white bars with the bgcolor selectors.
        val builder = AlbumFactory.with(this).create() as AlbumBuilderImpl
        builder.setWidget(widget)
        builder.setMultipleChoice(false)
        builder.setColumnCount(4)
        builder.setResultCallback(object : AlbumCallback<ArrayList<AlbumFile>> {
            override fun onResult(albumFiles: ArrayList<AlbumFile>) {
                this@ImageCameraActivity.overridePendingTransition(R.anim.slidein_up, R.anim.slideout_down)
                // An empty result does nothing. Otherwise the first file is loaded with both sides
                // bounded by getMaxSize and handed off like a capture, without the random
                // overlays.
                if (albumFiles.size > 0) {
                    val path = albumFiles[0].path
                    val size = BitmapHolder.getMaxSize(this@ImageCameraActivity)
                    val bitmap = BitmapLoader.loadBitmap(this@ImageCameraActivity, path, size, size)
                    val config = FilterConfig()
                    config.copyFrom(filterChain)
                    BitmapHolder.bitmap = bitmap
                    BitmapHolder.filterConfig = config
                    CollageComposeSingleNewActitivy.launch(this@ImageCameraActivity, null, null)
                }
            }
        }).setCancelCallback(NoOpStringCallback)
        builder.start()
        this@ImageCameraActivity.overridePendingTransition(R.anim.slidein_up, R.anim.slideout_down)
    }

    // ===== Helpers =====

    fun applyButtonTint(color: Int) {
        // The grid button keeps its accent tint while selected; the other five buttons always take
        // the given color.
        if (!findViewById<ImageButton>(R.id.cameraWanggeButton).isSelected()) {
            ButtonTinter.tint(findViewById<ImageButton>(R.id.cameraWanggeButton), color)
        }
        ButtonTinter.tint(findViewById<ImageButton>(R.id.cameradelaytimeButton), color)
        ButtonTinter.tint(findViewById<ImageButton>(R.id.cameraswitchButton), color)
        ButtonTinter.tint(findViewById<ImageButton>(R.id.cameraflashButton), color)
        ButtonTinter.tint(findViewById<ImageButton>(R.id.camerasettingButton), color)
        ButtonTinter.tint(findViewById<ImageButton>(R.id.cameraPreviewButton), color)
    }

    fun cycleDelayTimer() {
        // Only 0, 3 and 10 occur; any other value would leave both the delay and the icon
        // unchanged.
        if (delaySeconds == 0) {
            delaySeconds = 3
            findViewById<ImageButton>(R.id.cameradelaytimeButton).setImageResource(R.drawable.timer_3)
        } else if (delaySeconds == 3) {
            delaySeconds = 10
            findViewById<ImageButton>(R.id.cameradelaytimeButton).setImageResource(R.drawable.timer_10)
        } else if (delaySeconds == 10) {
            delaySeconds = 0
            findViewById<ImageButton>(R.id.cameradelaytimeButton).setImageResource(R.drawable.timer_0)
        }
    }

    fun toggleAspectRatio() {
        // Flips between 3:4 and 1:1; updateAspectRatio then applies the icon, the picture mode,
        // the grid, the tints and the constraints.
        if (previewRatio == 3f / 4f) previewRatio = 1f else previewRatio = 3f / 4f
        updateAspectRatio()
    }

    fun showProgressText(str: String) {
        // Each call adds one pending hide, and each scheduled run removes one; the label fades
        // only after the latest call's 1500 ms. For calls at 0 and 1000 ms, the 1500 ms run leaves
        // the count at 1, and the 2500 ms run reaches 0 and fades over 400 ms.
        progressCount++
        findViewById<HelvaTextView>(R.id.showProgressTextView).text = str
        findViewById<HelvaTextView>(R.id.showProgressTextView).visibility = View.VISIBLE
        findViewById<HelvaTextView>(R.id.showProgressTextView).bringToFront()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                progressCount--
                if (progressCount == 0) {
                    findViewById<HelvaTextView>(R.id.showProgressTextView).clearAnimation()
                    FadeUtil.fadeOutDuration(findViewById(R.id.showProgressTextView), 400)
                }
            }
        }, 1500)
    }

    fun updateFlashIcon() {
        if (flashOn) {
            // Sets the camera's flash mode and the icon together from flashOn.
            findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).setFlashLightMode(Camera.Parameters.FLASH_MODE_ON)
            findViewById<ImageButton>(R.id.cameraflashButton).setImageResource(R.drawable.flash_on)
        } else {
            findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView).setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF)
            findViewById<ImageButton>(R.id.cameraflashButton).setImageResource(R.drawable.flash_off)
        }
    }

    // ===== Filter Callback =====

    override fun itemClicked(dataSource: BaseInfo?, filterInfo: FilterInfo, position: Int) {
        currentFilter = filterInfo
        // Applies the filter to the preview first, then shows the filter's description as a brief
        // label.
        applyCurrentFilter()
        showProgressText(currentFilter.infoDesc)
    }

    fun applyCurrentFilter() {
        // Each branch updates only its own part of filterChain and then pushes the whole config
        // string, so earlier choices of other kinds stay active. A type that matches no branch
        // changes nothing.
        when {
            currentFilter is LightLeakFilterInfo -> {
                val lightleak = currentFilter as LightLeakFilterInfo
                filterChain.setLightLeakPath(lightleak.filePath)
                // Light leak strength is always reset to 0.7.
                filterChain.getFilter(FilterType.LightLeak).value = 0.7f
                findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                    .setFilterWithConfig(filterChain.buildLegacyConfigString())
            }
            currentFilter is DustFilterInfo -> {
                // Only the grain texture changes here; the Grain strength keeps whatever value it
                // already has.
                filterChain.setGrainPath((currentFilter as DustFilterInfo).filePath)
                findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                    .setFilterWithConfig(filterChain.buildLegacyConfigString())
            }
            currentFilter is LookupFilterInfo -> {
                val lookup = currentFilter as LookupFilterInfo
                filterChain.setLutPath(lookup.filePath)
                filterChain.getFilter(FilterType.FILTER_LOOKUP).value = 1.0f
                findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                    .setFilterWithConfig(filterChain.buildLegacyConfigString())
            }
            currentFilter is MaskFilterInfo -> {
                val maskinfo = currentFilter as MaskFilterInfo
                filterChain.setMaskPath(maskinfo.filePath)
                val glFilter = filterChain.getFilter(FilterType.MASKILTER)
                // The 0.5 default applies only when the strength is 0, so a strength set earlier
                // survives a new pick. The same rule holds for the gradient and 3D branches.
                if (glFilter.value == 0f) glFilter.value = 0.5f
                findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                    .setFilterWithConfig(filterChain.buildLegacyConfigString())
            }
            currentFilter is GradientFilterInfo -> {
                val gradientinfo = currentFilter as GradientFilterInfo
                filterChain.setGradientPath(gradientinfo.filePath)
                val glFilter = filterChain.getFilter(FilterType.Gradient)
                if (glFilter.value == 0f) glFilter.value = 0.5f
                findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                    .setFilterWithConfig(filterChain.buildLegacyConfigString())
            }
            currentFilter is ColorBlendFilterInfo -> {
                val colorinfo = currentFilter as ColorBlendFilterInfo
                filterChain.setBlendColor(colorinfo.red, colorinfo.green, colorinfo.blue)
                // reversed turns color blending off; otherwise it is on. Either way, the strength
                // becomes 1.0.
                if (colorinfo.reversed) filterChain.setColorBlendEnabled(false)
                else filterChain.setColorBlendEnabled(true)
                val glFilter = filterChain.getFilter(FilterType.ColorBlend)
                glFilter.value = 1.0f
                findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                    .setFilterWithConfig(filterChain.buildLegacyConfigString())
            }
            currentFilter is ThreeDFilterInfo -> {
                filterChain.loadChromaticLevel(currentFilter as ThreeDFilterInfo)
                val glFilter = filterChain.getFilter(FilterType.ThreeD_Effect)
                if (glFilter.value == 0f) glFilter.value = 0.5f
                findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
                    .setFilterWithConfig(filterChain.buildLegacyConfigString())
            }
        }
    }

    /**
     * Required by CurSliderStateHolder; it does nothing on this screen.
     */
    override fun setCurSliderState(view: View?) {}
}
