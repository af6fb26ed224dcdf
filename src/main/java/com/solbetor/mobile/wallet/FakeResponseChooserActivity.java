package com.solbetor.mobile.wallet;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.solbetor.mobile.common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import unnamed.FakeResponses;
import unnamed.R;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
        d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\r\u0018\0 \u00172\u00020\u0001:\u0003\u0017\u0018\u0019B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0014J\n\u0010\t\u001a\u0004\u0018\u00010\u0004H\u0016J\n\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0014J\b\u0010\f\u001a\u00020\rH\u0002J\b\u0010\u000e\u001a\u00020\rH\u0002J\b\u0010\u000f\u001a\u00020\rH\u0016J\b\u0010\u0010\u001a\u00020\rH\u0014J\b\u0010\u0011\u001a\u00020\rH\u0002J\b\u0010\u0012\u001a\u00020\rH\u0002J\b\u0010\u0013\u001a\u00020\rH\u0002J\u0010\u0010\u0014\u001a\u00020\r2\u0006\u0010\u0015\u001a\u00020\u0004H\u0002J\b\u0010\u0016\u001a\u00020\rH\u0002\u00a8\u0006\u001a"},
        d2 = {"Lcom/solbetor/mobile/wallet/FakeResponseChooserActivity;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "getAnalyticsContext", "", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "goBack", "", "goForward", "onBackPressed", "onInitializeViews", "setBackwardAnimations", "setForwardAnimations", "setupRecyclerViews", "showResponsesFor", "url", "showUrls", "Companion", "ResponsesAdapter", "UrlAdapter", "wallet_release"}
)
public final class FakeResponseChooserActivity extends BaseActivity {

    public static final Companion companion = new Companion();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_fake_response_chooser;
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewCached(R.id.fakeResponseAppBarlayout);
    }

    @Override
    protected final Toolbar getToolbar() {
        return (Toolbar) findViewCached(R.id.fakeResponseToolbar);
    }

    @Override
    protected final void onInitializeViews() {
        setupRecyclerViews();
        showUrls();
    }

    @Override
    public final void onBackPressed() {
        ViewAnimator fakeResponseContent = (ViewAnimator) findViewCached(R.id.fakeResponseContent);
        Intrinsics.checkExpressionValueIsNotNull(fakeResponseContent, "fakeResponseContent");
        if (fakeResponseContent.getDisplayedChild() == 0) {
            super.onBackPressed();
        } else {
            goBack();
        }
    }

    private void setForwardAnimations() {
        ViewAnimator fakeResponseContent = (ViewAnimator) findViewCached(R.id.fakeResponseContent);
        Intrinsics.checkExpressionValueIsNotNull(fakeResponseContent, "fakeResponseContent");
        fakeResponseContent.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_right));
        ViewAnimator fakeResponseContent2 = (ViewAnimator) findViewCached(R.id.fakeResponseContent);
        Intrinsics.checkExpressionValueIsNotNull(fakeResponseContent2, "fakeResponseContent");
        fakeResponseContent2.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_left));
    }

    private void setBackwardAnimations() {
        ViewAnimator fakeResponseContent = (ViewAnimator) findViewCached(R.id.fakeResponseContent);
        Intrinsics.checkExpressionValueIsNotNull(fakeResponseContent, "fakeResponseContent");
        fakeResponseContent.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_left));
        ViewAnimator fakeResponseContent2 = (ViewAnimator) findViewCached(R.id.fakeResponseContent);
        Intrinsics.checkExpressionValueIsNotNull(fakeResponseContent2, "fakeResponseContent");
        fakeResponseContent2.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_right));
    }

    private void setupRecyclerViews() {
        RecyclerView urlsRecyclerView = (RecyclerView) findViewCached(R.id.urlsRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(urlsRecyclerView, "urlsRecyclerView");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(1);
        urlsRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView responsesRecyclerView = (RecyclerView) findViewCached(R.id.responsesRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(responsesRecyclerView, "responsesRecyclerView");
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(1);
        responsesRecyclerView.setLayoutManager(linearLayoutManager2);
    }

    private void showUrls() {
        RecyclerView urlsRecyclerView = (RecyclerView) findViewCached(R.id.urlsRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(urlsRecyclerView, "urlsRecyclerView");
        List urls = CollectionsKt.toList((Iterable) FakeResponses.getResponses().keySet());
        Function1<String, Unit> rowClicked = new Function1<String, Unit>() {
            @Override
            public final Unit invoke(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                showResponsesFor(it);
                return Unit.INSTANCE;
            }
        };
        UrlAdapter adapter = new UrlAdapter(urls, rowClicked);
        urlsRecyclerView.setAdapter(adapter);
    }

    private void showResponsesFor(final String url) {
        List responses = (List) FakeResponses.getResponses().get(url);
        Collection names;
        if (responses != null) {
            Iterable responseIterable = (Iterable) responses;
            names = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(responseIterable, 10)));
            Iterator iterator = responseIterable.iterator();

            Object item;
            while (iterator.hasNext()) {
                item = iterator.next();
                Pair response = (Pair) item;
                names.add((String) response.getFirst());
            }
        } else {
            names = CollectionsKt.emptyList();
        }

        final List responseNames = (List) names;
        RecyclerView responsesRecyclerView = (RecyclerView) findViewCached(R.id.responsesRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(responsesRecyclerView, "responsesRecyclerView");
        Function1<String, Unit> rowClicked = new Function1<String, Unit>() {
            @Override
            public final Unit invoke(String selectedResponseName) {
                Intrinsics.checkParameterIsNotNull(selectedResponseName, "selectedResponseName");
                List responses = (List) FakeResponses.getResponses().get(url);
                if (responses != null) {
                    Map selected = FakeResponses.getSelected();
                    Iterator iterator = ((Iterable) responses).iterator();
                    Object selectedResponse;
                    do {
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        selectedResponse = iterator.next();
                    } while (!Intrinsics.areEqual((String) ((Pair) selectedResponse).getFirst(), selectedResponseName));
                    selected.put(url, selectedResponse);
                }

                RecyclerView responsesRecyclerView = (RecyclerView) findViewCached(R.id.responsesRecyclerView);
                Intrinsics.checkExpressionValueIsNotNull(responsesRecyclerView, "responsesRecyclerView");
                RecyclerView.Adapter adapter = responsesRecyclerView.getAdapter();
                adapter.notifyDataSetChanged();
                return Unit.INSTANCE;
            }
        };
        ResponsesAdapter adapter = new ResponsesAdapter(url, responseNames, rowClicked);
        responsesRecyclerView.setAdapter(adapter);
        goForward();
    }

    private void goForward() {
        this.setForwardAnimations();
        ((ViewAnimator) findViewCached(R.id.fakeResponseContent)).showNext();
    }

    private void goBack() {
        this.setBackwardAnimations();
        ((ViewAnimator) findViewCached(R.id.fakeResponseContent)).showPrevious();
    }

    public static final Intent createIntent(Context context) {
        return Companion.createIntent(context);
    }

    private HashMap viewCache;

    @Override
    public final String getScreenName() {
        return null;
    }

    @Override
    public final String getAnalyticsContext() {
        return "";
    }

    // Looks views up by id once and keeps them for later calls.
    public final View findViewCached(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View result = (View) viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return result;
    }

    @Metadata(
            d1 = {"\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u001eB:\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u0012%\u0010\u0006\u001a!\u0012\u0013\u0012\u00110\u0005\u00a2\u0006\f\b\b\u0012\b\b\t\u0012\u0004\b\b(\n\u0012\u0004\u0012\u00020\u000b0\u0007j\u0002`\f\u00a2\u0006\u0002\u0010\rJ\b\u0010\u0012\u001a\u00020\u0013H\u0016J\u0018\u0010\u0014\u001a\u00020\u000b2\u0006\u0010\u0015\u001a\u00020\u00022\u0006\u0010\u0016\u001a\u00020\u0013H\u0016J\u0018\u0010\u0017\u001a\u00020\u00022\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u0013H\u0016J\u0010\u0010\u001b\u001a\u00020\u000b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016R-\u0010\u0006\u001a!\u0012\u0013\u0012\u00110\u0005\u00a2\u0006\f\b\b\u0012\b\b\t\u0012\u0004\b\b(\n\u0012\u0004\u0012\u00020\u000b0\u0007j\u0002`\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u000e\u001a\u00020\u000f\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011\u00a8\u0006\u001f"},
            d2 = {"Lcom/solbetor/mobile/wallet/FakeResponseChooserActivity$UrlAdapter;", "Landroid/support/v7/widget/RecyclerView$Adapter;", "Lcom/solbetor/mobile/wallet/FakeResponseChooserActivity$UrlAdapter$UrlAdapterViewHolder;", "urls", "", "", "rowClicked", "Lkotlin/Function1;", "Lkotlin/ParameterName;", "name", "rowText", "", "Lcom/solbetor/mobile/wallet/RowClickedListener;", "(Ljava/util/List;Lkotlin/jvm/functions/Function1;)V", "viewUnbinder", "Lcom/solbetor/mobile/common/ui/components/ViewUnbinder;", "getViewUnbinder", "()Lcom/solbetor/mobile/common/ui/components/ViewUnbinder;", "getItemCount", "", "onBindViewHolder", "holder", "position", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "onDetachedFromRecyclerView", "recyclerView", "Landroid/support/v7/widget/RecyclerView;", "UrlAdapterViewHolder", "wallet_release"}
    )
    public static final class UrlAdapter extends RecyclerView.Adapter<UrlAdapter.UrlAdapterViewHolder> {

        private final List<String> urls;
        private final Function1<String, Unit> rowClicked;
        private final ViewUnbinder viewUnbinder;

        @Override
        public UrlAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fake_server_url_row, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new UrlAdapterViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.urls.size();
        }

        @Override
        public void onBindViewHolder(final UrlAdapterViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            final String url = (String) this.urls.get(position);
            holder.setUrl(url);
            ViewUtils.setClickListener(holder.itemView, this.viewUnbinder, new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    rowClicked.invoke(url);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onDetachedFromRecyclerView(recyclerView);
            this.viewUnbinder.unbind();
        }


        public UrlAdapter(List<String> urls, Function1<? super String, Unit> rowClicked) {
            Intrinsics.checkParameterIsNotNull(urls, "urls");
            Intrinsics.checkParameterIsNotNull(rowClicked, "rowClicked");
            this.urls = urls;
            this.rowClicked = (Function1<String, Unit>) rowClicked;
            this.viewUnbinder = new ViewUnbinder();
        }

        @Metadata(
                d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"},
                d2 = {"Lcom/solbetor/mobile/wallet/FakeResponseChooserActivity$UrlAdapter$UrlAdapterViewHolder;", "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "textView", "Landroid/widget/TextView;", "setUrl", "", "url", "", "wallet_release"}
        )
        public static final class UrlAdapterViewHolder extends RecyclerView.ViewHolder {

            private final TextView textView;

            public final void setUrl(String url) {
                Intrinsics.checkParameterIsNotNull(url, "url");
                this.textView.setText((CharSequence) url);
            }

            public UrlAdapterViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkParameterIsNotNull(itemView, "itemView");
                View view = itemView.findViewById(R.id.fakeResponseUrlTextView);
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026.fakeResponseUrlTextView)");
                this.textView = (TextView) view;
            }
        }
    }

    @Metadata(
            d1 = {"\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u001fBB\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u0006\u0012%\u0010\u0007\u001a!\u0012\u0013\u0012\u00110\u0004\u00a2\u0006\f\b\t\u0012\b\b\n\u0012\u0004\b\b(\u000b\u0012\u0004\u0012\u00020\f0\bj\u0002`\r\u00a2\u0006\u0002\u0010\u000eJ\b\u0010\u0013\u001a\u00020\u0014H\u0016J\u0018\u0010\u0015\u001a\u00020\f2\u0006\u0010\u0016\u001a\u00020\u00022\u0006\u0010\u0017\u001a\u00020\u0014H\u0016J\u0018\u0010\u0018\u001a\u00020\u00022\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u0014H\u0016J\u0010\u0010\u001c\u001a\u00020\f2\u0006\u0010\u001d\u001a\u00020\u001eH\u0016R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R-\u0010\u0007\u001a!\u0012\u0013\u0012\u00110\u0004\u00a2\u0006\f\b\t\u0012\b\b\n\u0012\u0004\b\b(\u000b\u0012\u0004\u0012\u00020\f0\bj\u0002`\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u000f\u001a\u00020\u0010\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012\u00a8\u0006 "},
            d2 = {"Lcom/solbetor/mobile/wallet/FakeResponseChooserActivity$ResponsesAdapter;", "Landroid/support/v7/widget/RecyclerView$Adapter;", "Lcom/solbetor/mobile/wallet/FakeResponseChooserActivity$ResponsesAdapter$ResponsesViewAdapter;", "url", "", "responseNames", "", "rowClicked", "Lkotlin/Function1;", "Lkotlin/ParameterName;", "name", "rowText", "", "Lcom/solbetor/mobile/wallet/RowClickedListener;", "(Ljava/lang/String;Ljava/util/List;Lkotlin/jvm/functions/Function1;)V", "viewUnbinder", "Lcom/solbetor/mobile/common/ui/components/ViewUnbinder;", "getViewUnbinder", "()Lcom/solbetor/mobile/common/ui/components/ViewUnbinder;", "getItemCount", "", "onBindViewHolder", "holder", "position", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "onDetachedFromRecyclerView", "recyclerView", "Landroid/support/v7/widget/RecyclerView;", "ResponsesViewAdapter", "wallet_release"}
    )
    public static final class ResponsesAdapter extends RecyclerView.Adapter<ResponsesAdapter.ResponsesViewAdapter> {

        private final String url;
        private final List<String> responseNames;
        private final Function1<String, Unit> rowClicked;
        private final ViewUnbinder viewUnbinder;

        @Override
        public ResponsesViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fake_server_response_row, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new ResponsesViewAdapter(view);
        }

        @Override
        public int getItemCount() {
            return this.responseNames.size();
        }

        @Override
        public void onBindViewHolder(final ResponsesViewAdapter holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            final String responseName = (String) this.responseNames.get(position);
            holder.setResponseName(responseName);
            Pair selectedResponse = (Pair) FakeResponses.getSelected().get(this.url);
            String checked = selectedResponse != null ? (String) selectedResponse.getFirst() : null;
            if (Intrinsics.areEqual(checked, responseName)) {
                holder.setChecked(true);
            } else {
                holder.setChecked(false);
            }

            ViewUtils.setClickListener(holder.itemView, this.viewUnbinder, new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    rowClicked.invoke(responseName);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onDetachedFromRecyclerView(recyclerView);
            this.viewUnbinder.unbind();
        }


        public ResponsesAdapter(String url, List<String> responseNames, Function1<? super String, Unit> rowClicked) {
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intrinsics.checkParameterIsNotNull(responseNames, "responseNames");
            Intrinsics.checkParameterIsNotNull(rowClicked, "rowClicked");
            this.url = url;
            this.responseNames = responseNames;
            this.rowClicked = (Function1<String, Unit>) rowClicked;
            this.viewUnbinder = new ViewUnbinder();
        }

        @Metadata(
                d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bJ\u000e\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u000eR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f"},
                d2 = {"Lcom/solbetor/mobile/wallet/FakeResponseChooserActivity$ResponsesAdapter$ResponsesViewAdapter;", "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "checkmark", "Landroid/widget/TextView;", "textView", "setChecked", "", "checked", "", "setResponseName", "responseName", "", "wallet_release"}
        )
        public static final class ResponsesViewAdapter extends RecyclerView.ViewHolder {

            private final TextView responseText;
            private final TextView checkmark;

            public final void setResponseName(String responseName) {
                Intrinsics.checkParameterIsNotNull(responseName, "responseName");
                this.responseText.setText((CharSequence) responseName);
            }

            public final void setChecked(boolean checked) {
                if (checked) {
                    ViewUtils.show((View) this.checkmark);
                } else {
                    ViewUtils.hide((View) this.checkmark);
                }

            }

            public ResponsesViewAdapter(View itemView) {
                super(itemView);
                Intrinsics.checkParameterIsNotNull(itemView, "itemView");
                View view = itemView.findViewById(R.id.fakeResponseResponseTextView);
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.\u2026ResponseResponseTextView)");
                this.responseText = (TextView) view;
                view = itemView.findViewById(R.id.fakeResponseCheckmark);
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.fakeResponseCheckmark)");
                this.checkmark = (TextView) view;
            }
        }
    }

    @Metadata(
            d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007"},
            d2 = {"Lcom/solbetor/mobile/wallet/FakeResponseChooserActivity$Companion;", "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "wallet_release"}
    )
    public static final class Companion {
        public static Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, FakeResponseChooserActivity.class);
        }

        private Companion() {
        }

    }
}
