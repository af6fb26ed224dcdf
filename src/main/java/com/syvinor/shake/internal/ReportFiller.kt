/*
 * Completes a ShakeReport from screen state and submits it. fillReport adds the relevant touch
 * event and turns form fields into custom fields and picker tags. It then splits the attachments
 * into one screenshot, one video and the remaining files, and hands the report to the report
 * manager. Picker fields are read twice: once as a custom field carrying the chosen item's key,
 * and once as a tag taken from that item's tag.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ShakeFile

internal class ReportFiller(private val touchTracker: TouchTracker, private val reportManager: ReportManager) {

    fun fillReport(
        shakeReport: ShakeReport,
        attachments: List<Attachment>? = ArrayList(),
        fields: List<TagAnchor>? = null
    ) {
        addTouchEvent(shakeReport)
        shakeReport.customFields = buildCustomFields(fields)
        shakeReport.localScreenshot = findImagePath(attachments)
        shakeReport.localVideo = findVideoPath(attachments)
        shakeReport.localFiles.addAll(buildExtraFiles(attachments))
        shakeReport.tags.addAll(collectPickerValues(fields))
        // Submission comes last so the report is sent with every field above already set.
        reportManager.submit(shakeReport, null)
    }

    private fun buildCustomFields(fields: List<TagAnchor>?): List<CustomField> {
        val customFields = ArrayList<CustomField>()
        fields?.forEach {
            // Only these four tags produce custom fields; any other tag is skipped. A field whose
            // tag matches but whose cast fails still adds a CustomField with all-null values.
            when (it.tag) {
                "text_input", "title", "email" -> {
                    val field = it as? TextInputItem
                    customFields.add(CustomField(field?.tag, field?.key, field?.text))
                }
                "picker" -> {
                    val field = it as? PickerComponent
                    // style serves as the index of the selected item. An out-of-range index yields
                    // null instead of throwing; for example, style 3 with two items gives a null
                    // key.
                    val selectedItem = field?.items?.getOrNull(field.style)
                    customFields.add(CustomField(field?.tag, field?.title, selectedItem?.key))
                }
            }
        }
        return customFields
    }

    private fun addTouchEvent(report: ShakeReport) {
        // Crash reports take the last recorded touch and other reports the current one; with no
        // event, the history is left unchanged.
        val event = if (report.isCrashReport) {
            touchTracker.lastTouchEvent
        } else {
            touchTracker.currentTouchEvent
        }

        if (event != null) {
            report.activityHistory?.addTouchEvent(event)
        }
    }

    private fun buildExtraFiles(attachments: List<Attachment>?): List<ShakeFile> {
        val files = ArrayList<ShakeFile>()
        attachments?.forEach {
            // Any attachment whose path equals the chosen screenshot or video path is left out, so
            // repeats of those paths are dropped too. For example, two images with different paths
            // give one screenshot and one extra file. Both lookups rerun for every attachment.
            if (it.editingFile != findImagePath(attachments) && it.editingFile != findVideoPath(
                    attachments
                )
            )
                files.add(ShakeFile(it.fileName, it.editingFile))
        }
        return files
    }

    private fun findVideoPath(attachments: List<Attachment>?): String? {
        // Only the first video counts; with none, the result is null.
        val attachment = attachments?.firstOrNull { it.isVideo }
        return attachment?.editingFile
    }

    private fun findImagePath(attachments: List<Attachment>?): String? {
        // Only the first image counts; with none, the result is null.
        val attachment = attachments?.firstOrNull { it.isImage }
        return attachment?.editingFile
    }

    private fun collectPickerValues(fields: List<TagAnchor>?): List<String> {
        val tags = ArrayList<String>()
        fields?.forEach {
            if (it.tag == "picker") {
                val field = it as? PickerComponent
                val selectedItem = field?.items?.getOrNull(field.style)
                // A selected item without a tag adds nothing.
                if (selectedItem?.tag != null) tags.add(selectedItem.tag!!)
            }
        }
        return tags
    }

}
