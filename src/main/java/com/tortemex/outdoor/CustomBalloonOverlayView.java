package com.tortemex.outdoor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

/**
 * A view representing a MapView marker information balloon.
 * 
 * @see BalloonOverlayView
 */
public class CustomBalloonOverlayView<Item extends OverlayItem> extends BalloonOverlayView<CustomOverlayItem> {

    private ImageView image;
    private TextView title;
    private TextView snippet;

    /**
     * Create a new BalloonOverlayView.
     * 
     * @param context - The activity context.
     * @param balloonBottomOffset - The bottom padding (in pixels) to be applied 
     * when rendering this view.
     */
    public CustomBalloonOverlayView(Context context, int balloonBottomOffset) {
        super(context, balloonBottomOffset);
    }
    
    @Override
    protected void setupView(Context context, final ViewGroup parent) {
        // inflate our custom layout into parent
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to parent and returns parent, so the
        // lookups below search the whole balloon.
        View v = inflater.inflate(R.layout.balloon_overlay_example, parent);
        final LinearLayout balloon_main_layout = (LinearLayout) v.findViewById(R.id.balloon_main_layout);
        // Setting the background in code replaces whatever background the view had from the
        // layout.
        balloon_main_layout.setBackgroundResource(R.drawable.balloon_overlay_unfocused2);
        // setup our fields
        this.title = (TextView) v.findViewById(R.id.balloon_item_title);
        title.setTextColor(getResources().getColor(R.color.white));
    
        this.snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
        snippet.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setBalloonData(CustomOverlayItem item, ViewGroup parent) {
        // map our custom item data to fields
        this.title.setText(item.getTitle());
        this.snippet.setText(item.getSnippet());
    }

}
