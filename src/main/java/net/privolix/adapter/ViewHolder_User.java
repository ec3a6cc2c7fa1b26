/*
 * Holder for a user row's name, icon, cache view and follow button; the adapters store it as the
 * row view's tag.
 */
package net.privolix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_User {
   public TextView user_name;
   public ImageView icon;
   public ImageView cache;
   public ImageView followButton;
}
