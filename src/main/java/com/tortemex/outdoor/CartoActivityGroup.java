/*
 * Activity group for the map tab: on creation it starts CartoRegionActivity as its first child and
 * records itself in the static Tortemex.tabCarto.
 */
package com.tortemex.outdoor;

import android.content.Intent;
import android.os.Bundle;

import com.tortemex.composant.tab.TortemexActivityGroup;

public class CartoActivityGroup extends TortemexActivityGroup
{
   public void onCreate(Bundle savedInstanceState)
   {
     super.onCreate(savedInstanceState);
     // start the first child activity inside the activity group
     startChildActivity("CartoRegionActivity", new Intent(this, CartoRegionActivity.class));
     Tortemex.tabCarto = CartoActivityGroup.this;
   }
}
