/*
 * Shows a grid of template thumbnails and, on a tap, returns the drawable resource id at that
 * position in the int extra "id", then closes. The static array mThumbIds is the single source for
 * both the grid contents and the returned id. The adapter's count and getView read it, and so does
 * the click handler, so the array's order alone maps a grid position to a template. Adding or
 * moving an entry changes the grid and the returned value together.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class file_template3 extends Activity	 {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

       setContentView(R.layout.file_template);

        final Intent resultIntent = new Intent();

        GridView gridview = (GridView) findViewById(R.id.root);
        gridview.setAdapter(new ImageAdapter(this));


         // Set up click listener

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        	// Indexes the array directly by position instead of going through the adapter's
        	// getItem, which returns null.
        	resultIntent.putExtra("id", mThumbIds[position]);
        	setResult(Activity.RESULT_OK, resultIntent);
        	finish();
        	}
        });

    }
        
   /**
    * Order matters: the grid cell at position n shows entry n and returns entry n.
    */
   private static Integer[] mThumbIds =	{

   														
   	

   	R.drawable.landscape_123_1, R.drawable.landscape_123_2, R.drawable.landscape_123_3,
    R.drawable.landscape_abc_1, R.drawable.landscape_abc_2, R.drawable.landscape_abc_3,

    R.drawable.portrait_123_1, R.drawable.portrait_123_2, R.drawable.portrait_123_3,
    R.drawable.portrait_abc_1, R.drawable.portrait_abc_2, R.drawable.portrait_abc_3,
    		
    		R.drawable.clipart_apple,
    		R.drawable.arrow_crab,
    		R.drawable.clipart_beachball,
    		R.drawable.bee,
    	
    		R.drawable.clipart_bread,
    		R.drawable.clipart_cake,
    		R.drawable.clipart_campfire,
    		R.drawable.clipart_castle,
    				
    		R.drawable.chickens_and_guinea_pig,
    		R.drawable.clipart_dog,
    		R.drawable.clipart_drivingcar,
    		R.drawable.clipart_drums,
    		R.drawable.clipart_earth,
    		R.drawable.clipart_globe,
    		R.drawable.fish,
    		R.drawable.clipart_fish,
    		R.drawable.green_moray_eel,
    		R.drawable.clipart_horse,
    		R.drawable.clipart_house,
    		R.drawable.clipart_leaf,
    		R.drawable.clipart_ladybug,
    		
    		R.drawable.clipart_motorcycle,
    		R.drawable.clipart_mushroom,
    		R.drawable.pig,
    		R.drawable.clipart_pizza,
    		R.drawable.clipart_plant,
    		R.drawable.clipart_policeman,
    		R.drawable.clipart_rooster,
    		R.drawable.clipart_schoolbus,
    		R.drawable.clipart_ship,
    		R.drawable.clipart_sodacan,
    		R.drawable.clipart_sportscar,
    		R.drawable.clipart_sunflower,
    		R.drawable.clipart_tree,
    		R.drawable.clipart_train,
    		R.drawable.clipart_truck,
    		R.drawable.trumpet_fish,
    		R.drawable.clipart_xmastree

		};
    
    private class ImageAdapter extends BaseAdapter {

    private Context mContext;

    private ImageAdapter(Context c) {
        mContext = c;
    }

    /**
     * The grid shows exactly one cell per array entry.
     */
    public int getCount() {
        return mThumbIds.length;
    }

    /**
     * getItem and getItemId carry no data; the click handler reads mThumbIds by position, so it
     * does not depend on them.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A new view gets a fixed 85 by 85 pixel cell with 8 pixel padding; a recycled one keeps
        // those settings and only has its image swapped below.
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        // Set on every call, for new and recycled views alike, so a reused cell never shows the
        // image of its old position.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;

    	}
    
    }

}
