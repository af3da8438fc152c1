// Stands for the view properties that the Kotlin Android Extensions plugin (no longer made) generated
// for layout adjust_container_view_colormul: one per view id that its panel reads.
package kotlinx.android.synthetic.main.adjust_container_view_colormul.view

import android.view.View
import com.camerafilter.procamera.R
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView

val View.redItemView: AdjustItemView get() = findViewById(R.id.redItemView)
val View.greenItemView: AdjustItemView get() = findViewById(R.id.greenItemView)
val View.blueItemView: AdjustItemView get() = findViewById(R.id.blueItemView)
