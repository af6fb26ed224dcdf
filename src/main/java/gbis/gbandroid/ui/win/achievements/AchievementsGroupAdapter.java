/*
 * Shows achievements in a RecyclerView as a mix of group header rows and achievement rows, all
 * read from one shared AchievementsDetailsInfo. Each row's type ordinal is its view type, which
 * onCreateViewHolder turns back into a holder and onBindViewHolder uses to choose between
 * bindHeader and bindAchievement. Achievement images load through Glide, and tapping one starts
 * the details activity with a shared-element transition, passing copies of the achievements,
 * transition names and index mapping plus the origin position of the tapped row.
 */
package gbis.gbandroid.ui.win.achievements;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.queries.v3.AchievementsQuery;
import gbis.gbandroid.ui.TypeFaceTextView;

import java.util.ArrayList;

import unnamed.AchievementClickEvent;
import unnamed.App;

/**
 * The Activity launches the details screen and supplies resources; the details object is read
 * live, so changes to its lists show up at the next bind.
 */
public class AchievementsGroupAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  private Activity activity;
  private AchievementsDetailsInfo details;
  
  public AchievementsGroupAdapter(Activity activity, AchievementsDetailsInfo details)
  {
    this.activity = activity;
    this.details = details;
  }
  
  /**
   * The transition name comes from a two-step lookup: the adapter position indexes
   * originPositions, and that value indexes transitionNames. For example, position 3 with
   * originPositions[3] = 1 uses transitionNames[1]. Because headers count as positions,
   * originPositions needs an entry at every position that holds an achievement.
   */
  private void bindAchievement(AchievementViewHolder holder, AchievementRowModel row, int position)
  {
    AchievementsQuery.Achievement achievement = row.getAchievement();
    String title = achievement.getTitle();
    String collected = achievement.getCollected();
    String imageUrl = achievement.getImageUrl();
    holder.achievementTitle.setText(title);
    holder.achievementCollected.setText(collected);
    ImageView achievementImage = holder.achievementImage;
    // The same name is read back from the view when it is tapped, so the details screen can match
    // the shared element.
    ViewCompat.setTransitionName(achievementImage, this.details.getTransitionNames().get(this.details.getOriginPositions().get(position)));
    loadAchievementImage(imageUrl, achievementImage, title, this.activity, position);
  }
  
  private void bindHeader(HeaderViewHolder holder, AchievementRowModel row)
  {
    holder.groupHeader.setText(row.getTitle());
  }
  
  @Override
  public int getItemCount()
  {
    return this.details.getAchievementRows().size();
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // The row type's ordinal is the view type, and onCreateViewHolder compares against these same
    // ordinals; reordering the enum keeps the two sides consistent.
    return this.details.getAchievementRows().get(position).getRowType().ordinal();
  }
  
  /**
   * With a URL, Glide sizes the image to a square dimension resource, shows a generic icon while
   * loading and an error icon on failure, center-crops it and fades it in. An empty or null URL
   * shows the error icon directly. The click listener is attached in both cases.
   */
  public void loadAchievementImage(String imageUrl, ImageView imageView, final String title, final Activity activity, final int position)
  {
    if (!TextUtils.isEmpty(imageUrl))
    {
      int imageSize = activity.getResources().getDimensionPixelSize(R.dimen.challenges_achievement_image_dimensions);
      Glide.with(GBApplication.getInstance()).load(imageUrl).override(imageSize, imageSize).placeholder(R.drawable.icon_achievement_generic).error(R.drawable.icon_error_exclamation).centerCrop().transition(GenericTransitionOptions.with(R.anim.fade_in)).into(imageView);
      // Also request the image at the size used by the details screen
      int detailImageSize = activity.getResources().getDimensionPixelSize(R.dimen.challenges_achievement_detail_image_dimensions);
      Glide.with(GBApplication.getInstance()).load(imageUrl).preload(detailImageSize, detailImageSize);
    }
    else
    {
      imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_error_exclamation));
    }
    // title and position are captured when the row is bound, so the click reports the title and
    // origin position that belonged to that row at bind time.
    imageView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The cast requires the adapter's Activity to be an AchievementsActivity; any other
        // Activity throws ClassCastException on the first tap.
        App.getInstance().getAnalytics().track(new AchievementClickEvent((AchievementsActivity) activity, "Cell", title));
        String transitionName = ViewCompat.getTransitionName(view);
        // Pairs the tapped view with its transition name so the platform animates it into the
        // matching view on the details screen.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(view, transitionName));
        Intent intent = AchievementsDetailsActivity.newIntent(view.getContext());
        // Each list is copied into a new ArrayList because the intent extras accept only
        // ArrayList, and the copy keeps the details screen apart from this adapter's live lists.
        intent.putParcelableArrayListExtra("achievement_details", new ArrayList<>(AchievementsGroupAdapter.this.details.getAchievements()));
        intent.putStringArrayListExtra("transition_name", new ArrayList<>(AchievementsGroupAdapter.this.details.getTransitionNames()));
        intent.putIntegerArrayListExtra("index_mapping_list", new ArrayList<>(AchievementsGroupAdapter.this.details.getIndexMapping()));
        // Only the origin position of the tapped row is sent as a single int; the details screen
        // gets the full index mapping list to pair with it.
        intent.putExtra("origin_position", AchievementsGroupAdapter.this.details.getOriginPositions().get(position).intValue());
        ActivityCompat.startActivity(activity, intent, options.toBundle());
      }
    });
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    AchievementRowModel row = this.details.getAchievementRows().get(position);
    // Row types other than Achievement and Header are left unbound.
    switch (row.getRowType())
    {
    case Achievement: 
      bindAchievement((AchievementViewHolder) holder, row, position);
      break;
    case Header: 
      bindHeader((HeaderViewHolder) holder, row);
      break;
    default: 
      break;
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    RecyclerView.ViewHolder holder;
    // An unknown view type yields a null holder, so getItemViewType must only return these two
    // ordinals.
    if (viewType == AchievementRowModel.RowType.Achievement.ordinal()) {
      holder = new AchievementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_achievement, parent, false));
    } else if (viewType == AchievementRowModel.RowType.Header.ordinal()) {
      holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_achievements_group_header, parent, false));
    } else {
      holder = null;
    }
    return holder;
  }
  
  /**
   * Each holder binds its child views with ButterKnife in its constructor, so the fields are
   * filled as soon as the holder exists.
   */
  public class AchievementViewHolder
    extends RecyclerView.ViewHolder
  {
    @BindView(R.id.achievementCollected)
    public TextView achievementCollected;
    @BindView(R.id.achievementImage)
    public ImageView achievementImage;
    @BindView(R.id.achievementTitle)
    public TextView achievementTitle;
    
    public AchievementViewHolder(View itemView)
    {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
  
  public class HeaderViewHolder
    extends RecyclerView.ViewHolder
  {
    @BindView(R.id.groupHeader)
    public TypeFaceTextView groupHeader;
    
    public HeaderViewHolder(View itemView)
    {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
