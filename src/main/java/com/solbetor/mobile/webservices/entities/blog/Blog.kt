/*
 * Describes one blog post as Gson reads it from JSON, with each property bound to the key named in
 * its SerializedName annotation.
 */
package com.solbetor.mobile.webservices.entities.blog

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys missing from the JSON leave id at 0 and the rest null.
 */
data class Blog(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("permalink")
    val permalink: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("excerpt")
    val excerpt: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("author")
    val author: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("categories")
    val categories: List<String>? = null,
    @SerializedName("tags")
    val tags: List<String>? = null)
