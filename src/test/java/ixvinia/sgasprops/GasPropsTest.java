/*
 * Robolectric tests that drive the main screen the way a user would. They type into the five input
 * fields, pick correlations in the two spinners and click buttons found by their visible label.
 * They then follow the started intent to the results or about screen and check the text shown
 * there. Expected numbers are compared as formatted strings, so any change in rounding or number
 * format breaks them.
 */
package ixvinia.sgasprops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GasPropsTest
{
    /**
     * JUnit makes a new test instance per test method, so every test starts from a freshly set-up
     * main activity with empty fields.
     */
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    /** The one view on screen that shows the given string, as a person finds it. */
    private static View find(Activity activity, int word)
    {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(word), View.FIND_VIEWS_WITH_TEXT);
        // Fails if the label is missing or shown by more than one view, so each click goes to the
        // one button a person would see.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private void type(int id, String text)
    {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Opens the activity that the last click started, with the intent it was given. */
    private static Activity started(Activity from) throws ClassNotFoundException
    {
        // Takes the next intent from the shadow's queue of started activities, so each call sees a
        // later click than the previous call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the captured intent lets the new screen read the same extras the real click
        // sent, and setup runs it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the form, picks the correlations, presses Calculate and returns the results screen. */
    private Activity calculate(String T, String p, String sg, String h2s, String co2, int z, int mu) throws Exception
    {
        type(R.id.in_temp, T);
        type(R.id.in_pres, p);
        type(R.id.in_sg, sg);
        type(R.id.in_h2s, h2s);
        type(R.id.in_co2, co2);
        ((Spinner) main.findViewById(R.id.sp_z)).setSelection(z);
        ((Spinner) main.findViewById(R.id.sp_mu)).setSelection(mu);
        // Clicks the button by its label rather than its id, as a user would.
        find(main, R.string.btn_calc).performClick();
        return started(main);
    }

    private static String shown(Activity activity, int id)
    {
        // Trimming drops surrounding whitespace so the assertions compare only the bare text.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void spinnersListTheCorrelationsInCaseOrder()
    {
        Spinner z = (Spinner) main.findViewById(R.id.sp_z);
        Spinner mu = (Spinner) main.findViewById(R.id.sp_mu);
        assertEquals(2, z.getCount());
        assertEquals("Hall and Yarborough", z.getItemAtPosition(0).toString().trim());
        assertEquals("Dranchuk and Abou-Kassem", z.getItemAtPosition(1).toString().trim());
        assertEquals(2, mu.getCount());
        assertEquals("Lee et al", mu.getItemAtPosition(0).toString().trim());
        assertEquals("Carr et al", mu.getItemAtPosition(1).toString().trim());
    }

    @Test
    public void calculateShowsEveryResult() throws Exception
    {
        // Spinner index 0 on both picks Hall and Yarborough and Lee et al, per the order checked
        // above.
        Activity out = calculate("200", "2000", "0.7", "0", "0", 0, 0);
        assertEquals("0.88048", shown(out, R.id.op_z));
        assertEquals("0.01712", shown(out, R.id.op_mu));
        assertEquals("5.2149e-04", shown(out, R.id.op_cg));
        assertEquals("8.2139e-03", shown(out, R.id.op_bg));
        assertEquals("20.3", shown(out, R.id.op_mw));
        assertEquals("1.748", shown(out, R.id.op_tpr));
        assertEquals("3.015", shown(out, R.id.op_ppr));
        assertEquals("6.504", shown(out, R.id.op_rhog));

        // Index 1 switches to Dranchuk and Abou-Kassem and Carr et al, and Z moves from 0.88048 to
        // 0.88063.
        out = calculate("200", "2000", "0.7", "0", "0", 1, 1);
        assertEquals("0.88063", shown(out, R.id.op_z));
        assertEquals("0.01599", shown(out, R.id.op_mu));
        assertEquals("5.1850e-04", shown(out, R.id.op_cg));
        assertEquals("6.502", shown(out, R.id.op_rhog));
    }

    @Test
    public void blankAndUnparsableFieldsKeepTheirOwnDefaults() throws Exception
    {
        // Blank and unparsable inputs are expected to give the same results as the 200, 2000 and
        // 0.7 case with zero H2S and CO2.
        Activity out = calculate("", "abc", "", "", "", 0, 0);
        assertEquals("0.88048", shown(out, R.id.op_z));
        assertEquals("20.3", shown(out, R.id.op_mw));
        assertEquals("3.015", shown(out, R.id.op_ppr));
    }

    @Test
    public void h2sAndCo2CorrectThePseudoCriticalProperties() throws Exception
    {
        // Nonzero H2S and CO2 inputs must shift the reduced temperature and pressure.
        Activity out = calculate("150", "1000", "0.65", "5", "10", 1, 1);
        assertEquals("1.764", shown(out, R.id.op_tpr));
        assertEquals("1.580", shown(out, R.id.op_ppr));
        assertEquals("0.92143", shown(out, R.id.op_z));
        assertEquals("0.01357", shown(out, R.id.op_mu));
        assertEquals("1.0668e-03", shown(out, R.id.op_cg));
        assertEquals("18.8", shown(out, R.id.op_mw));
        assertEquals("3.122", shown(out, R.id.op_rhog));
    }

    @Test
    public void hallAndYarboroughCompressibilityFollowsItsOwnZ() throws Exception
    {
        // At these inputs Z exceeds one, and compressibility must stay consistent with that Z.
        Activity out = calculate("300", "5000", "0.9", "0", "0", 0, 0);
        assertEquals("1.02273", shown(out, R.id.op_z));
        assertEquals("1.2429e-04", shown(out, R.id.op_cg));
    }

    @Test
    public void clearEmptiesAllFields()
    {
        int[] fields = {R.id.in_temp, R.id.in_pres, R.id.in_sg, R.id.in_h2s, R.id.in_co2};
        for (int id : fields)
        {
            // Every field gets text first, so clearing has something to erase.
            type(id, "5");
        }
        find(main, R.string.btn_clear).performClick();
        for (int id : fields)
        {
            assertEquals("", shown(main, id));
        }
    }

    @Test
    public void bothAboutButtonsOpenTheAboutText() throws Exception
    {
        // All-blank inputs are used only to reach a results screen with its own About button.
        Activity out = calculate("", "", "", "", "", 0, 0);
        for (Activity from : new Activity[] {main, out})
        {
            find(from, R.string.btn_about).performClick();
            Activity about = started(from);
            assertEquals(AboutActivity.class, about.getClass());
            // The about screen must show exactly one view whose text is the full about string.
            assertEquals(about.getString(R.string.about), ((TextView) find(about, R.string.about)).getText().toString());
        }
    }
}
