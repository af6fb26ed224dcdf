/*
 * Lets the user draw over an attachment's image and save the result. The fragment finds the
 * attachment in the shared new-ticket model and shows it in MarkView. On done it hands the strokes
 * and the marked bitmap to a per-fragment edit model, then goes back. MarkView keeps strokes in
 * image pixels and scales them to fit the view, so the saved bitmap and the screen show the same
 * marks.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.view.CanvasElement
import com.syvinor.shake.ui.base.BaseFragment

/**
 * Marking up an attached image: strokes drawn over it in the chosen colour; done saves the marked image as the
 * attachment's file (what the report sends) and keeps the strokes with the attachment.
 */
internal class TicketMarkFragment : BaseFragment(R.layout.shake_sdk_ticket_mark_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The store is SDK-wide, so this returns the form's existing model; the factory and its
        // blank report are used only if none exists yet.
        val ticket = ViewModelProvider(ServiceLocator.viewModelStore, UseCaseFactory.createFormReportUseCase(ShakeReport()))
            .get(NewTicketViewModel::class.java)
        // No argument or an unknown id leaves attachment null, giving an empty canvas whose
        // marked() returns null.
        val attachmentId = arguments?.getSerializable("attachmentId") as? String
        val attachment = ticket.getAttachments().firstOrNull { it.id == attachmentId }
        // Scoped to this fragment, unlike the ticket model.
        val model = ViewModelProvider(this, UseCaseFactory.createCacheUseCase()).get(AttachmentEditViewModel::class.java)
        model.setAttachment(attachment)
        val bitmap = attachment?.let { BitmapFactory.decodeFile(it.editingFile) }
        val canvas = MarkView(requireContext(), bitmap, attachment?.drawings ?: ArrayList())
        // A colour value of 0 is treated as no choice and drawn red.
        model.selectedColor.observe(viewLifecycleOwner) { canvas.color = if (it == 0) Color.RED else it }
        view.findViewById<FrameLayout>(R.id.shake_sdk_mark_canvas).addView(canvas)
        view.findViewById<Button>(R.id.shake_sdk_mark_cancel).setOnClickListener { navigateBack() }
        view.findViewById<Button>(R.id.shake_sdk_mark_done).setOnClickListener {
            // Blurs are passed back unchanged; only strokes are edited here.
            model.setDrawingsAndBlurs(canvas.strokes, attachment?.blurs ?: ArrayList())
            model.saveEditedImage(canvas.marked())
            navigateBack()
        }
    }

    /** The image with the strokes over it; a finger draws a new stroke. */
    @SuppressLint("ViewConstructor")
    private class MarkView(context: Context, private val image: Bitmap?, val strokes: ArrayList<CanvasElement>) : View(context) {
        var color = Color.RED
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
        /**
         * Four density-independent pixels in screen pixels, e.g. 8 px at density 2.
         */
        private val width = resources.displayMetrics.density * 4

        /** The image with the strokes drawn in its own pixels (strokes are kept in the image's coordinates). */
        fun marked(): Bitmap? = image?.copy(Bitmap.Config.ARGB_8888, true)?.also { drawStrokes(Canvas(it)) }

        /**
         * Fit-inside factor: a 1000×2000 image in a 500×800 view gives min(0.5, 0.4) = 0.4;
         * without an image, or with zero image width, it is 1.
         */
        private fun scale() = if (image == null || image.width == 0) 1f else minOf(getWidth().toFloat() / image.width, getHeight().toFloat() / image.height)

        private fun drawStrokes(canvas: Canvas) = strokes.forEach {
            paint.color = it.color
            paint.strokeWidth = it.strokeWidth
            canvas.drawPath(it.path, paint)
        }

        /**
         * Scaling between save and restore draws the image and strokes in image coordinates
         * without leaving the scale on the canvas.
         */
        override fun onDraw(canvas: Canvas) {
            val scale = scale()
            canvas.save()
            canvas.scale(scale, scale)
            image?.let { canvas.drawBitmap(it, 0f, 0f, null) }
            drawStrokes(canvas)
            canvas.restore()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Touch points are divided by the scale to land in image pixels: a touch at (200, 100)
            // with scale 0.4 is stored at (500, 250).
            val scale = scale()
            val x = event.x / scale
            val y = event.y / scale
            when (event.actionMasked) {
                // The width is divided by the scale so it shows as 4 dp on screen: 8 px / 0.4 = 20
                // image px, drawn back at 8 px.
                MotionEvent.ACTION_DOWN -> strokes.add(CanvasElement(Path().apply { moveTo(x, y) }, color, width / scale))
                // Moves extend the newest stroke; other actions add no points.
                MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.path?.lineTo(x, y)
            }
            invalidate()
            // Returning true keeps the view receiving the gesture's moves after ACTION_DOWN.
            return true
        }
    }
}
