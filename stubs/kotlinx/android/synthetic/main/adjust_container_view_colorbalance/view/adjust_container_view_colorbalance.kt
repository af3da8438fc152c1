// Stands for the view properties that the Kotlin Android Extensions plugin (no longer made) generated
// for layout adjust_container_view_colorbalance: one per view id that its panel reads.
package kotlinx.android.synthetic.main.adjust_container_view_colorbalance.view

import android.view.View
import com.camerafilter.procamera.R
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView

val View.redshiftItemView: AdjustItemView get() = findViewById(R.id.redshiftItemView)
val View.greenshiftItemView: AdjustItemView get() = findViewById(R.id.greenshiftItemView)
val View.blueshiftItemView: AdjustItemView get() = findViewById(R.id.blueshiftItemView)
