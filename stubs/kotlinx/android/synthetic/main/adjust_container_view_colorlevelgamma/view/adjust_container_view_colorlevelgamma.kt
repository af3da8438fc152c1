// Stands for the view properties that the Kotlin Android Extensions plugin (no longer made) generated
// for layout adjust_container_view_colorlevelgamma: one per view id that its panel reads.
package kotlinx.android.synthetic.main.adjust_container_view_colorlevelgamma.view

import android.view.View
import com.camerafilter.procamera.R
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView

val View.lightItemView: AdjustItemView get() = findViewById(R.id.lightItemView)
val View.darkItemView: AdjustItemView get() = findViewById(R.id.darkItemView)
val View.gammaItemView: AdjustItemView get() = findViewById(R.id.gammaItemView)
