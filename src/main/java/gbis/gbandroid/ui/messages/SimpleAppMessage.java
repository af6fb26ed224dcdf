/*
 * Builds and shows a timed in-app message from an AppMessage. show creates an instance only for a
 * non-null message and calls display. createView then picks a layout from the layout type and
 * enter and exit animations from the animation type, inflates against the activity's content view,
 * binds views, and fills the background, title, body, tag and icon. Each text part appears only
 * when its view exists in the chosen layout and its text is non-empty. A tap opens the target URI
 * and dismisses the message; with no URI, a tap does nothing.
 */
package gbis.gbandroid.ui.messages;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.AppMessage;

import java.util.concurrent.TimeUnit;

import unnamed.ActivityContext;
import unnamed.BaseAppMessage;
import unnamed.ImageLoader;
import unnamed.ImageUrls;
import unnamed.Logger;
import unnamed.UrlHandler;
import com.solbetor.mobile.common.utils.ViewUtils;

public class SimpleAppMessage extends BaseAppMessage implements ActivityContext {
    /**
     * Four seconds, which is 4000 ms, passed to setDisplayDuration.
     */
    private static final long displayDurationMillis = TimeUnit.SECONDS.toMillis(4);

    @BindView
    public View container;
    @BindView
    public TextView title;
    @BindView
    public TextView body;
    @Nullable
    @BindView
    public TextView tag;
    @Nullable
    @BindView
    public ImageView icon;

    @BindDimen
    public int iconSize;
    private Activity activity;
    private AppMessage message;

    public static void show(AppMessage message) {
        if (message != null) {
            new SimpleAppMessage(message).display();
        }
    }

    /**
     * Private, so instances come only from show, which rejects null. Later methods rely on message
     * being non-null.
     */
    private SimpleAppMessage(AppMessage message) {
        this.message = message;
        setDisplayDuration(displayDurationMillis);
        setMarginDp(48);
    }

    @Override
    public View createView(Activity activity) {
        this.activity = activity;
        int layout;
        int defaultEnter = R.anim.slide_up;
        int defaultExit = R.anim.slide_down;

        // An empty type is written back onto the message as System, so the switch never sees null.
        // Any unknown type, like ImageOnRight, uses the image-on-right layout.
        if (TextUtils.isEmpty(message.getLayoutType())) {
            message.setLayoutType("System");
        }

        switch (message.getLayoutType()) {
            case "System":
                layout = R.layout.appmessage_system;
                break;
            case "ImageOnLeft":
                layout = R.layout.appmessage_image_on_left;
                break;
            case "ImageOnRight":
            default:
                layout = R.layout.appmessage_image_on_right;
                break;
        }
        // Empty becomes "" so the switch never sees null. "" and Unknown take the default branch,
        // entering from the left and exiting to the right, while Default keeps the slide up and
        // down animations.
        if (TextUtils.isEmpty(message.getAnimationType())) {
            message.setAnimationType("");
        }
        switch (message.getAnimationType()) {
            case "BoomAnimation":
                defaultEnter = R.anim.grow_from_bottom;
                defaultExit = R.anim.shrink_from_top;
                break;
            case "Default":
                break;
            case "Unknown":
            default:
                defaultEnter = R.anim.enter_from_left;
                defaultExit = R.anim.exit_to_right;
                break;
        }
        overrideTransition(activity, defaultEnter, defaultExit);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The content view is passed as parent with attachToRoot false, which gives the root
        // fitting layout params without adding it.
        View view = LayoutInflater.from(activity).inflate(layout, contentView, false);
        ButterKnife.bind(this, view);

        applyBackgroundColor(view);
        bindTitle();
        bindBody();
        bindTag();
        loadIcon();
        return view;
    }

    @OnClick
    public void onClickMessage() {
        if (!TextUtils.isEmpty(message.getTargetUri())) {
            UrlHandler.open(activity, message.getTargetUri());
            dismiss();
        }
    }

    private void loadIcon() {
        if (icon != null && !TextUtils.isEmpty(message.getImageUrl())) {
            ViewUtils.showWithFade(icon);
            icon.bringToFront();
            String url = ImageUrls.resize(message.getImageUrl(), iconSize, iconSize);
            ImageLoader.with(GBApplication.getInstance()).load(url).fit().into(icon);
        }
    }

    private void bindTag() {
        // tag is nullable because not every layout has it. All three checks must pass before the
        // tag is filled and faded in.
        if (this.tag != null && message.getTag() != null && !TextUtils.isEmpty(message.getTag().getText())) {
            tag.setText(Html.fromHtml(message.getTag().getText()));
            tag.setTextSize(message.getTag().getTextSize());
            ViewUtils.showWithFade(tag);

            // mutate gives this tag its own drawable state, so the filter does not reach other
            // views sharing the drawable. An unparsable color is logged, and the tag keeps its
            // background.
            if (!TextUtils.isEmpty(message.getTagBackgroundColor())) {
                try {
                    int color = Color.parseColor(message.getTagBackgroundColor());
                    tag.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                } catch (IllegalArgumentException e) {
                    Logger.log("Could not parse tag background color of " + message.getTagBackgroundColor());
                }
            }
        }
    }

    private void bindBody() {
        if (this.body != null && message.getBody() != null && !TextUtils.isEmpty(message.getBody().getText())) {
            body.setText(Html.fromHtml(message.getBody().getText()));
            body.setTextSize(message.getBody().getTextSize());
            ViewUtils.showWithFade(body);
        }
    }

    private void bindTitle() {
        if (title != null && message.getTitle() != null && !TextUtils.isEmpty(message.getTitle().getText())) {
            title.setText(Html.fromHtml(message.getTitle().getText()));
            title.setTextSize(message.getTitle().getTextSize());
            ViewUtils.showWithFade(title);
        }
    }

    private void applyBackgroundColor(View view) {
        // A color that Color.parseColor rejects, such as "blue-ish", is logged, and the layout's
        // own background stays.
        if (!TextUtils.isEmpty(message.getMessageBackgroundColor())) {
            try {
                view.setBackgroundColor(Color.parseColor(message.getMessageBackgroundColor()));
            } catch (IllegalArgumentException e) {
                Logger.log("Could not display an app message with a background color of " + message.getMessageBackgroundColor());
            }
        }
    }

    @Override
    public String getAnalyticsContext() {
        return "Generic_Message";
    }

    @Nullable
    @Override
    public String getScreenName() {
        // Before createView sets activity it is null, so the result is null.
        return activity instanceof ActivityContext ? ((ActivityContext) activity).getScreenName() : null;
    }
}
