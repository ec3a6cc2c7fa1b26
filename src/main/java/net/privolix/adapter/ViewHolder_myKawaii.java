/*
 * Plain holder for a row's image view, heart text and cache image view.
 */
package net.privolix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_myKawaii {
   public ImageView imageview;
   public TextView heart;
   public ImageView cache;
}
