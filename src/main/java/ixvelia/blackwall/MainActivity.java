/*
 * Shows the ImageAdapter's cells in a scrolling grid that fills the screen and fits as many
 * fixed-width columns as the width allows, set up once in onCreate.
 */
package ixvelia.blackwall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImageAdapter's cells are 220 px wide: as many columns as fit
        GridView grid = new GridView(this);
        grid.setColumnWidth(220);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setAdapter(new ImageAdapter(this));
        setContentView(grid);
    }
}
