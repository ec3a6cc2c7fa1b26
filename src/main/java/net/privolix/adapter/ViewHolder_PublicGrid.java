/*
 * Plain holder for a grid cell's image, heart text and cache image view.
 */
package net.privolix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_PublicGrid {
   public ImageView imageview;
   public TextView heart;
   public ImageView cache;
}
