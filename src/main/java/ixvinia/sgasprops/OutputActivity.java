/*
 * Displays the eight result strings that MainActivity.calc puts into the launching Intent, one per
 * TextView, and opens AboutActivity from its About handler. The strings are shown exactly as
 * received, already formatted, and a missing key gives null, which the view shows as no text.
 */
package ixvinia.sgasprops;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class OutputActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output);

        TextView op_z = (TextView) findViewById(R.id.op_z);
        TextView op_mu = (TextView) findViewById(R.id.op_mu);
        TextView op_cg = (TextView) findViewById(R.id.op_cg);
        TextView op_bg = (TextView) findViewById(R.id.op_bg);
        TextView op_mw = (TextView) findViewById(R.id.op_mw);
        TextView op_tpr = (TextView) findViewById(R.id.op_tpr);
        TextView op_ppr = (TextView) findViewById(R.id.op_ppr);
        TextView op_rhog = (TextView) findViewById(R.id.op_rhog);

        // Keys must match the putExtra keys in MainActivity.calc exactly, including case such as
        // "Z" and "MW".
        op_z.setText(getIntent().getStringExtra("Z"));
        op_mu.setText(getIntent().getStringExtra("mu"));
        op_cg.setText(getIntent().getStringExtra("cg"));
        op_bg.setText(getIntent().getStringExtra("Bg"));
        op_mw.setText(getIntent().getStringExtra("MW"));
        op_tpr.setText(getIntent().getStringExtra("Tpr"));
        op_ppr.setText(getIntent().getStringExtra("Ppr"));
        op_rhog.setText(getIntent().getStringExtra("rhog"));
    }

    //onClickListener for "About" button
    public void about(View view)
    {
        // Starts AboutActivity on top of this screen with no extras.
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }
}
