package com.syvinor.shake.internal

/** The attachments row's add button (the files list's view type 0), always last. */
internal class AddAttachmentItem : IdentifiedValue("add_attachment", 0)
