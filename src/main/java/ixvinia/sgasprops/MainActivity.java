/*
 * Collects gas temperature, pressure, specific gravity and H2S/CO2 percentages, computes
 * natural-gas properties and passes them as formatted strings to OutputActivity. onCreate fills
 * two spinners whose item positions pick the branch taken in Zfactor and Viscosity. calc reads the
 * inputs and derives pseudo-critical and reduced properties. It then calls Zfactor for z and
 * compressibility, and computes density, formation volume factor and viscosity from those. Blank
 * or unparseable fields fall back to fixed defaults, and clear empties the fields so the next calc
 * uses them.
 */
package ixvinia.sgasprops;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or the lookups below find no views.
        setContentView(R.layout.activity_main);

        //Spinner element
        Spinner SP_Z = (Spinner) findViewById(R.id.sp_z);

        //Spinner Drop down elements
        List<String> Zcategories = new ArrayList<String>();
        // Item order matters: position 0 selects the Hall and Yarborough branch of Zfactor and
        // position 1 the Dranchuk and Abou-Kassem branch.
        Zcategories.add("     Hall and Yarborough");
        Zcategories.add("     Dranchuk and Abou-Kassem");

        //Adapter for spinner
        ArrayAdapter<String> ZdataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, Zcategories);
        ZdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SP_Z.setAdapter(ZdataAdapter);

        //Spinner element
        Spinner SP_MU = (Spinner) findViewById(R.id.sp_mu);
        //Spinner Drop down elements
        List<String> MUcategories = new ArrayList<String>();
        // Position 0 selects the Lee et al branch of Viscosity and position 1 the Carr et al
        // branch, so reordering these items changes which correlation runs.
        MUcategories.add("     Lee et al");
        MUcategories.add("     Carr et al");
        //Adapter for spinner
        ArrayAdapter<String> MUdataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, MUcategories);
        MUdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SP_MU.setAdapter(MUdataAdapter);
    }

    /**
     * Steps must run in this order: the sour-gas correction needs Tpc and Ppc from sg, the reduced
     * properties need the corrected values, and density, Bg and viscosity all need z.
     */
    public void calc(View view)
    {
        String out_Bg, out_Tpr, out_Ppr, out_rhog, out_MW, out_mu, out_Z, out_cg;

        //Get numeric inputs
        EditText in_T = (EditText) findViewById(R.id.in_temp);
        EditText in_p = (EditText) findViewById(R.id.in_pres);
        EditText in_sg = (EditText) findViewById(R.id.in_sg);
        EditText in_h2s = (EditText) findViewById(R.id.in_h2s);
        EditText in_co2 = (EditText) findViewById(R.id.in_co2);

        //Initialize default values for inputs
        Double T = 200.0;
        Double p = 2000.0;
        Double sg = 0.7;
        Double h2s = 0.0;
        Double co2 = 0.0;

        //Get type of calculations method
        Spinner sp_z=(Spinner)findViewById(R.id.sp_z);
        Spinner sp_mu=(Spinner)findViewById(R.id.sp_mu);

        //Other constants values
        Double R = 10.7315;		//[ft3*psi/R/lb.mol]
        Double M = 28.97 * sg;	//[lb.mol]
        Double tol = 0.00000001;	//Tolerance for iteration

        int posz = sp_z.getSelectedItemPosition();
        int posmu = sp_mu.getSelectedItemPosition();

        // Each parse has its own try, so one bad field keeps only that input at its default while
        // the others still use what was typed.
        try
        {
            T = Double.parseDouble((in_T.getText()).toString());
        }
        catch (Exception e)
        {
        }
        try
        {
            p = Double.parseDouble((in_p.getText()).toString());
        }
        catch (Exception e)
        {
        }
        try
        {
            sg = Double.parseDouble((in_sg.getText()).toString());
        }
        catch (Exception e)
        {
        }
        try
        {
            h2s = Double.parseDouble((in_h2s.getText()).toString());
        }
        catch (Exception e)
        {
        }
        try
        {
            co2 = Double.parseDouble((in_co2.getText()).toString());
        }
        catch (Exception e)
        {
        }

        //Conversion to absolute scales
        T = T + 460.0;		//Converts temperature from F to R
        h2s = h2s / 100.0;	//Converts percent to fraction
        co2 = co2 / 100.0;	//Converts percent to fraction

        M = sg * 28.97;
        // With sg 0.7: Tpc = 169.2 + 244.65 - 36.26 = 377.59 R and Ppc = 756.8 - 91.7 - 1.764 =
        // 663.336 psia.
        Double Tpc = 169.2 + 349.5 * sg - 74.0 * StrictMath.pow(sg, 2.0);
        Double Ppc = 756.8 - 131.0 * sg - 3.6 * StrictMath.pow(sg, 2.0);

        //Wichert and Aziz psdo-critical properties correction
        Double corr = 120.0 * (StrictMath.pow(co2 + h2s, 0.90) - StrictMath.pow(co2 + h2s, 1.60)) + 15.0 * (StrictMath.pow(h2s, 0.5) - StrictMath.pow(h2s, 4.0));
        // Ppc is adjusted before Tpc is reduced because its formula needs the uncorrected Tpc;
        // swapping these two lines would change Ppc.
        Ppc = Ppc * (Tpc - corr) / (Tpc + h2s * (1.0 - h2s) * corr);
        Tpc = Tpc - corr;

        //Reduced temperature and pressure calculations
        Double Tpr = T / Tpc;
        Double Ppr = p / Ppc;

        //gas z-factor and gas compressibility calculation
        Double[] Zresult = Zfactor(Tpr, Ppr, Ppc, posz, tol);
        Double z = Zresult[0];
        Double cg = Zresult[1];

        //Density
        Double rhog = p * M / (z * R * T);
        //fvf
        Double Bg = 28.26923076923076923 / 1000 * z * T / p;

        //Viscosity calculation
        Double mu = Viscosity(Tpr, Ppr, M, T, rhog, sg, h2s, co2, posmu);

        //Preparing data to send to other Activity
        Intent intent = new Intent(this, OutputActivity.class);

        //Formatowanie stringow (jak w C, tylko trzeba najpierw skonwertowac na Stringa)
        out_Z = String.format("%.5f",z);
        out_mu = String.format("%.5f",mu);
        out_cg = String.format("%1.4e %n",cg);
        out_Bg = String.format("%1.4e %n",Bg);
        out_MW  = String.format("%.1f",M);
        out_Tpr  = String.format("%.3f",Tpr);
        out_Ppr  = String.format("%.3f",Ppr);
        out_rhog = String.format("%.3f",rhog);

        // These keys must match the getStringExtra keys in OutputActivity, or the lookup there
        // returns null.
        intent.putExtra("Z",out_Z);
        intent.putExtra("mu",out_mu);
        intent.putExtra("cg",out_cg);
        intent.putExtra("Bg",out_Bg);
        intent.putExtra("MW",out_MW);
        intent.putExtra("rhog",out_rhog);
        intent.putExtra("Tpr",out_Tpr);
        intent.putExtra("Ppr",out_Ppr);
        startActivity(intent);
    }

    /**
     * Solves for z by Newton-Raphson with the correlation chosen by pos (0 or 1), then derives
     * compressibility from the final iteration values; any other pos returns 1.0 for both. Ppc is
     * used only to turn cg from reduced into absolute pressure terms.
     */
    public Double [] Zfactor(Double Tpr, Double Ppr, Double Ppc, int pos, Double tol)
    {
        // fy starts at 1.0 so each while loop runs at least once whenever tol is below 1.
        Double fy = 1.0, yn = 0.001, y = 1.0, z = 1.0, cg = 1.0, fdy = 1.0, N;

        switch (pos) {
            case 0:
                //Hall and Yarborough correlation
                Double pseudoinv = 1.0 / Tpr;
                // A, B, C and N depend only on Tpr, so they are computed once before the loop; the
                // unknown y starts from yn = 0.001.
                Double A = 0.06125 * pseudoinv * StrictMath.exp(-1.2 * StrictMath.pow(1.0 - pseudoinv, 2.0));
                Double B = 14.76 * pseudoinv - 9.76 * StrictMath.pow(pseudoinv, 2.0) + 4.58 * StrictMath.pow(pseudoinv, 3.0);
                Double C = 90.7 * pseudoinv - 242.2 * StrictMath.pow(pseudoinv, 2.0) + 42.4 * StrictMath.pow(pseudoinv, 3.0);
                N = 2.18 + 2.82 * pseudoinv;
                //Newton-Raphson non-linear solution
                while (StrictMath.abs(fy) > tol) {
                    y = yn;
                    fy = -A * Ppr + (y + StrictMath.pow(y, 2.0) + StrictMath.pow(y, 3.0) - StrictMath.pow(y, 4.0)) / StrictMath.pow(1.0 - y, 3.0) - B * StrictMath.pow(y, 2.0) + C * StrictMath.pow(y, N);
                    fdy = (1.0 + 4.0 * y + 4.0 * StrictMath.pow(y, 2.0) - 4.0 * StrictMath.pow(y, 3.0) + StrictMath.pow(y, 4.0)) / StrictMath.pow(1.0 - y, 4.0) - 2.0 * B * y + C * N * StrictMath.pow(y, N - 1.0);
                    yn = y - fy / fdy;
                }
                //Calculated z-factor
                z = (A * Ppr) / y;
                //Calculations of gas compressibility
                cg = 1.0 / (Ppr * Ppc) - 1.0 / z * (A / Ppc * (1.0 / y - A * Ppr / StrictMath.pow(y, 2.0) / fdy));
                break;


            case 1:
                //Dranchuk and Abou-Kassem correlation initialization of variables
                y = 1.0;
                fy = 1.0;
                yn = 0.5;
                //Independent parameters
                Double A1 = 0.3265;
                Double A2 = -1.070;
                Double A3 = -0.5339;
                Double A4 = 0.01569;
                Double A5 = -0.05165;
                Double A6 = 0.5475;
                Double A7 = -0.7361;
                Double A8 = 0.1844;
                Double A9 = 0.1056;
                Double A10 = 0.6134;
                Double A11 = 0.7210;
                // C1, C2 and C3 depend only on Tpr, so they are fixed before the loop; Rr and C4
                // change with each guess and are recomputed inside it.
                Double C1 = A1 + A2 / Tpr + A3 / StrictMath.pow(Tpr, 3.0) + A4 / StrictMath.pow(Tpr, 4.0) + A5 / StrictMath.pow(Tpr, 5.0);
                Double C2 = A6 + A7 / Tpr + A8 / StrictMath.pow(Tpr, 2.0);
                Double C3 = A9 * (A7 / Tpr + A8 / StrictMath.pow(Tpr, 2.0));
                Double Rr = 0.0;
                Double C4 = 0.0;

                //Newton-Raphson non-linear solution
                while (StrictMath.abs(fy) > tol) {
                    y = yn;
                    // Reduced density from the current z guess; with default Tpr 1.748, Ppr 3.015
                    // and start 0.5 this is 0.81405 / 0.874 ≈ 0.931.
                    Rr = 0.27 * Ppr / (y * Tpr);
                    C4 = A10 * (1.0 + A11 * StrictMath.pow(Rr, 2.0)) * (StrictMath.pow(Rr, 2.0) / StrictMath.pow(Tpr, 3.0)) * StrictMath.exp(-A11 * StrictMath.pow(Rr, 2.0));
                    // f(y) is the guess minus the correlation's z at Rr, so the root is where the
                    // guess agrees with the correlation.
                    fy = y - (1.0 + C1 * Rr + C2 * StrictMath.pow(Rr, 2.0) - C3 * StrictMath.pow(Rr, 5.0) + C4);
                    fdy = 1.0 + C1 * Rr / y + 2.0 * C2 * StrictMath.pow(Rr, 2.0) / y - 5.0 * C3 * StrictMath.pow(Rr, 5.0) / y + 2.0 * A10 * (StrictMath.pow(Rr, 2.0) / StrictMath.pow(Tpr, 3.0) / y) * (1.0 + A11 * StrictMath.pow(Rr, 2.0) + StrictMath.pow(A11 * StrictMath.pow(Rr, 2.0), 2.0)) * StrictMath.exp(-A11 * StrictMath.pow(Rr, 2.0));
                    yn = y - fy / fdy;
                }

                //Calculated z-factor
                z = yn;
                //Calculations of gas compressibility
                Double dzdRr = C1 + 2.0 * C2 * Rr - 5.0 * C3 * StrictMath.pow(Rr, 4.0) + 2.0 * A10 * (Rr / StrictMath.pow(Tpr, 3.0)) * (1.0 + A11 * StrictMath.pow(Rr, 2.0) - StrictMath.pow(A11 * StrictMath.pow(Rr, 2.0), 2.0)) * StrictMath.exp(-A11 * StrictMath.pow(Rr, 2.0));
                cg = (1.0 / Ppr - (0.27 / StrictMath.pow(z, 2.0)) / Tpr * (dzdRr / (1.0 + (Rr / z) * dzdRr))) / Ppc;
                break;
        }
        return new Double[] {z, cg};
    }


    /**
     * Returns gas viscosity from the correlation selected by pos; any other pos returns the
     * initial 0.001. Case 0 uses M, T in Rankine and rhog; case 1 uses sg, T, Tpr, Ppr and the h2s
     * and co2 fractions.
     */
    public Double Viscosity(Double Tpr, Double Ppr, Double M, Double T, Double rhog, Double sg, Double h2s, Double co2, int pos)
    {
        //Gas viscosity calculation
        Double mu = 0.001;

        switch (pos)
        {
            case 0:
                //Lee et al correlation
                Double a1 = (9.3790 + 0.01607 * M) * StrictMath.pow(T, 1.5) / (209.20 + 19.260 * M + T);
                Double a2 = 3.4480 + 986.40 / T + 0.01009 * M;
                Double a3 = 2.4470 - 0.2224 * a2;
                // a3 depends on a2, so a2 must be computed first; a1 is scaled by 10^-4.
                mu = a1 * StrictMath.pow(10.0, -4.0) * StrictMath.exp(a2 * StrictMath.pow(rhog / 62.428, a3));
                break;


            case 1: //Carr et al correlation
                //Viscosity parameters
                Double b1 = -2.46211820;
                Double b2 = 2.970547414;
                Double b3 = -0.286264054;
                Double b4 = 0.00805420522;
                Double b5 = 2.80860949;
                Double b6 = -3.49803305;
                Double b7 = 0.360370200;
                Double b8 = -0.01044324;
                Double b9 = -0.793385648;
                Double b10 = 1.39643306;
                Double b11 = -0.149144925;
                Double b12 = 0.00441015512;
                Double b13 = 0.0839387178;
                Double b14 = -0.186488480;
                Double b15 = 0.0203367881;
                Double b16 = -0.000609579263;

                // Subtracting 460 turns T back into Fahrenheit; the CO2 and H2S terms vanish when
                // both fractions are zero, and log10(sg) needs sg above zero.
                Double mu_g1 = (1.709e-5 - 2.062e-6 * sg) * (T - 460.0) + 8.188e-3 - 6.15e-3 * StrictMath.log10(sg) + co2 * (9.08e-3 * StrictMath.log10(sg) + 6.24e-3) + h2s * (8.49e-3 * StrictMath.log10(sg) + 3.73e-3);
                Double X_1 = b1 + b2 * Ppr + b3 * StrictMath.pow(Ppr, 2.0) + b4 * StrictMath.pow(Ppr, 3.0) + Tpr * (b5 + b6 * Ppr + b7 * StrictMath.pow(Ppr, 2.0) + b8 * StrictMath.pow(Ppr, 3.0)) + StrictMath.pow(Tpr, 2.0) * (b9 + b10 * Ppr + b11 * StrictMath.pow(Ppr, 2.0) + b12 * StrictMath.pow(Ppr, 3.0)) + StrictMath.pow(Tpr, 3.0) * (b13 + b14 * Ppr + b15 * StrictMath.pow(Ppr, 2.0) + b16 * StrictMath.pow(Ppr, 3.0));
                // exp(X_1)/Tpr scales mu_g1 by a factor that depends on reduced temperature and
                // pressure.
                mu = mu_g1 * StrictMath.exp(X_1) / Tpr;
                break;


        }
        return mu;
    }

    //onClickListener for "About" button
    public void about(View view)
    {
        // Starts AboutActivity on top of this screen; no extras are passed.
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    //OnClickListener for "Clear" button
    public void clear(View view)
    {
        // Only the text is cleared and spinner choices stay as they are; the next calc then falls
        // back to its defaults because empty text fails to parse.
        EditText in_T = (EditText) findViewById(R.id.in_temp);
        EditText in_p = (EditText) findViewById(R.id.in_pres);
        EditText in_sg = (EditText) findViewById(R.id.in_sg);
        EditText in_h2s = (EditText) findViewById(R.id.in_h2s);
        EditText in_co2 = (EditText) findViewById(R.id.in_co2);

        in_T.setText("");
        in_p.setText("");
        in_sg.setText("");
        in_h2s.setText("");
        in_co2.setText("");
    }
}
