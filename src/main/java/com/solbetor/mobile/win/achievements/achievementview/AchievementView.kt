/*
 * Vertical layout that shows one achievement's title, collected text and image, and is driven by
 * an injected presenter through the FilterSectionView methods. Construction inflates the layout,
 * binds the injected fields, observes the lifecycle and forwards image clicks to the presenter.
 * The overridden setters fill the child views, and notifyImageClicked hands the image view, title
 * and position to the injected listener.
 */
package com.solbetor.mobile.win.achievements.achievementview

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.R
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.Achievement
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.win.achievements.ClickImageView
import javax.inject.Inject
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.ViewBinder

class AchievementView : LinearLayout, FilterSectionView, DefaultLifecycleObserver {
    @Inject
    lateinit var presenter: AchievementPresenter

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var listener: AchievementImageListener

    @Inject
    lateinit var lifecycleOwner: LifecycleOwner

    private var disposable: Disposable? = null

    interface AchievementImageListener {
        fun onImageClicked(view: View, imageTitle:String?, imagePosition: Int)
    }

    /**
     * Both shorter constructors end in the three-argument one, with null attributes and defStyle
     * 0.
     */
    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Runs after the superclass constructor and before the constructor body, so the child views
     * exist when the body looks them up.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.achievement_view, this, true)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )
    {

        // The injected fields are read on the following lines, so this call has to stay first.
        ViewBinder.bind(this)
        this.orientation = LinearLayout.VERTICAL
        lifecycleOwner.lifecycle.addObserver(this)
        val achievementImage = findViewById<ClickImageView>(R.id.achievementImage)
        // The subscription is kept so that onDestroy can dispose it when the lifecycle owner ends.
        disposable = ViewUtils.clicks(achievementImage)
            .subscribe { presenter.onImageClicked() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.achievementTitle).text = title
    }

    override fun setImage(url: String, imageTransitionId: String?) {
        // The transition name is set before loading so the image can act as a shared element.
        ViewCompat.setTransitionName(findViewById(R.id.achievementImage), imageTransitionId)
        loadImage(url)
    }

    override fun notifyImageClicked(title: String?, imagePosition: Int) {
        listener.onImageClicked(findViewById(R.id.achievementImage), title, imagePosition)
    }

    override fun setCollected(collected: String) {
        findViewById<TextView>(R.id.achievementCollected).text = collected
    }

    internal fun onRowSelected(achievement: Achievement?, imageTransitionId: String?, imagePosition: Int) {
        presenter.onRowSelected(achievement, imageTransitionId, imagePosition)
    }

    private fun loadImage(imageUrl: String) {
        // Requests a square image sized from the dimension resource and center-cropped, with
        // drawables for loading and failure.
        val imageSize = context.resources.getDimensionPixelSize(R.dimen.achievement_image_size)
        ImageLoaderFactory.with(application)
            .load(imageUrl)
            .override(imageSize, imageSize)
            .placeholder(R.drawable.achievement_placeholder)
            .error(R.drawable.achievement_error)
            .centerCrop()
            .into(findViewById(R.id.achievementImage))
    }
}
