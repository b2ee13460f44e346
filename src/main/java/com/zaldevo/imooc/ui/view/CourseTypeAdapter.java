/*
 * List adapter that draws the course-type rows of a CourseTypeView from the list passed to its
 * constructor. getView inflates a row or reuses one, keeps the row's child views in a
 * CourseTypeViewHolder stored as the row tag, and loads a square circular cover. It then fills in
 * the name and course count, and shows the check mark only on the row at the owner's
 * selectedIndex. When there is no network, row 0 loads with a default drawable and a null URL
 * instead of its image URL.
 */
package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;
import com.zaldevo.base.asyncimage.ImageLoadListener;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.base.asyncimage.MCImageView;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.CourseTypeModel;
import com.zaldevo.uikit.screen.DisplayScale;

import java.util.List;

class CourseTypeAdapter extends ArrayAdapter {
  CourseTypeView owner;
  private Context context;
  private List items;

  /**
   * Casts with no type or bounds check; an index outside the list makes List.get throw.
   */
  public CourseTypeModel getCourse(int pos) {
    return (CourseTypeModel) items.get(pos);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getCourse(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids follow row order and are not tied to a particular
    // model.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CourseTypeViewHolder holder = null;
    // A new row view gets its children looked up once and its holder stored as the tag; a recycled
    // view takes the holder back from the tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(LayoutIds.all_course_type_item, null);
      holder = new CourseTypeViewHolder(owner, owner, null);
      holder.cover = (MCImageView) convertView.findViewById(ResourceIds.course_type_image);
      holder.name = (TextView) convertView.findViewById(ResourceIds.course_name);
      holder.count = (TextView) convertView.findViewById(ResourceIds.course_num);
      holder.checkMark = (ImageView) convertView.findViewById(ResourceIds.course_type_selected);
      convertView.setTag(holder);
    } else {
      holder = (CourseTypeViewHolder) convertView.getTag();
    }
    CourseTypeModel item = (CourseTypeModel) this.items.get(position);

    ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
    // The cover is square: the constant is scaled to this screen's width for the width, and the
    // height copies it.
    lp.width = DisplayScale.getInstance(context).scaleWidth(AppConstants.COURSE_TYPE_IMAGE_SIZE);
    lp.height = lp.width;
    //判断是否离线
    if (!NetworkUtils.isNetworkAvailable(context) && position == 0) {
    	// Only row 0 gets the default drawable and a null URL while offline; every other row still
    	// requests its own image URL.
    	holder.cover.setDefaultImageResId(DrawableIds.allcourse_default_bg);
    	holder.cover.loadImage((String) null, ImageLoader.getInstance().getLoader(), lp.width, lp.height, false, ImageShape.CICLE_IMAGE, (ImageLoadListener) null);
    } else {
    	holder.cover.loadImage(item.getImageUrl(), ImageLoader.getInstance().getLoader(), lp.width, lp.height, false, ImageShape.CICLE_IMAGE, (ImageLoadListener) null);
    }
    holder.name.setText(item.getName());
    // The course count fills the format argument of the string resource.
    holder.count.setText(owner.getResources().getString(StringIds.talk_detail_replynum, item.getCourseCount() ));

    // The selection lives in the owner: CourseTypeItemClickListener changes selectedIndex and
    // invalidates this adapter, which makes this check run again.
    if (position == owner.selectedIndex) {
      holder.checkMark.setVisibility(View.VISIBLE);
    } else {
      holder.checkMark.setVisibility(View.GONE);
    }
    return convertView;
  }

  CourseTypeAdapter(CourseTypeView owner, List items) {
    // getCount, getItem and getView are overridden to read items, so the superclass's own storage
    // stays empty and its resource argument of 0 is not used by these methods.
    super(owner.getContext(), 0);
    this.owner = owner;
    this.context = owner.getContext();
    this.items = items;
  }

  protected CourseTypeAdapter() {
  	// This constructor leaves owner, context and items null, so getCount or getView would throw on
  	// the null fields.
  	super((Context)null, 0);
    
  }
}
