package com.solbetor.mobile.webservices.rx.blog;

import com.solbetor.mobile.webservices.GBIORxWebServices;
import com.solbetor.mobile.webservices.RetrofitServiceFactory;
import com.solbetor.mobile.webservices.entities.blog.Blog;

import java.util.ArrayList;

import kotlin.Metadata;

import retrofit2.http.GET;
import retrofit2.http.Headers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.rxjava3.core.Single;

/**
 * Blog web services.
 */
@Metadata(d1 = {1, 1, 15}, d2 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00042\u00020\u0001:\u0002\u0003\u0004B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005", c = {"Lcom/solbetor/mobile/webservices/rx/blog/BlogWebServices;", "Lcom/solbetor/mobile/webservices/GBIORxWebServices;", "()V", "API", "Companion", "webservices_release"})
public final class BlogWebServices extends GBIORxWebServices {

    public static final Companion companion = new Companion(null);
    public static final API blogApi = (API) RetrofitServiceFactory.Companion.createService(RetrofitServiceFactory.companion, "http://blog.example/", null, null, API.class, 6, null);

    @Metadata(d1 = {1, 1, 15}, d2 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0014\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u0003H'\u00a8\u0006\u0006", c = {"Lcom/solbetor/mobile/webservices/rx/blog/BlogWebServices$API;", "", "getBlogs", "Lio/reactivex/Single;", "Ljava/util/ArrayList;", "Lcom/solbetor/mobile/webservices/entities/blog/Blog;", "webservices_release"})
    public interface API {

        @Headers({
                "Content-Type:application/json"
        })
        @GET("category/hit-the-road/feed/json")
        Single<ArrayList<Blog>> getBlogs();
    }

    @Metadata(d1 = {1, 1, 15}, d2 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u00020\u00068\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", c = {"Lcom/solbetor/mobile/webservices/rx/blog/BlogWebServices$Companion;", "", "()V", "BLOG_HOST", "", "blogApi", "Lcom/solbetor/mobile/webservices/rx/blog/BlogWebServices$API;", "webservices_release"})
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
