package com.selritra.mobile.diabetes.medication;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.domain.diabetes.medication.SlidingScaleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The dose rules a prescribed insulin dose is computed by (correction factor, insulin to carb
 * ratio, sliding scale), with the app's Application started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class InsulinDoseRulesTest {

    @Test
    public void carbRatioAndCorrectionFactorAddUpAndRound() throws Exception {
        DiabetesDose dose = new DiabetesDose(new Miscellaneous());
        dose.SetInsulinToCarbRatio(new InsulinToCarbRatio(1f, 15, new Miscellaneous()));
        CorrectionFactor factor = new CorrectionFactor(0, 1f, 50, 150, new Miscellaneous());
        dose.SetBgDosingType(factor);
        // 60 g / 15 g per unit = 4, (250 - 150) / 50 = 2
        assertEquals(6f, dose.GetCalculatedDose(250, 60), 0);
        // carbs are capped at 150 g: 150 / 15 = 10; a reading at the threshold adds nothing
        assertEquals(10f, dose.GetCalculatedDose(150, 200), 0);
        // with a target of 100 the correction counts from the target: (250 - 100) / 50 = 3
        factor.SetBgTarget(100);
        assertEquals(7f, dose.GetCalculatedDose(250, 60), 0);
        // (178 - 100) / 50 = 1.56 rounds down (fraction below 1 - 10 % of the dose), 2.6 -> 2
        assertEquals(1f, new CorrectionFactor(0, 1f, 50, 100, new Miscellaneous()).GetCalculatedDose(178), 0);
        assertEquals(3f, new CorrectionFactor(0, 1f, 40, 100, new Miscellaneous()).GetCalculatedDose(214), 0);
    }

    @Test
    public void slidingScaleTakesTheRowHoldingTheReading() {
        SlidingScale scale = new SlidingScale(0, new Miscellaneous());
        scale.AddSlidingScaleItem(new SlidingScaleItem(0, 2f, 200, 150, new Miscellaneous()));
        scale.AddSlidingScaleItem(new SlidingScaleItem(0, 4f, 250, 200, new Miscellaneous()));
        DiabetesDose dose = new DiabetesDose(new Miscellaneous());
        dose.SetBgDosingType(scale);
        assertEquals(2f, dose.GetCalculatedDose(200, 0), 0);
        assertEquals(4f, dose.GetCalculatedDose(200.5, 0), 0);
        // below the lowest row (its lower bound excluded) and above the highest: no dose
        assertEquals(0f, dose.GetCalculatedDose(150, 0), 0);
        assertEquals(DiabetesDose.BG_CARBS_OUTSIDE_PRESCRIBED_RANGE, dose.GetPrescribedDoseZeroDueTo());
        assertEquals(0f, dose.GetCalculatedDose(300, 0), 0);
    }

    /** The text the medication screen shows with no reading, for a fixed dose plus an open-ended sliding scale, in mmol/L. */
    @Test
    public void prescriptionTextShowsTheFixedDoseAndTheOpenEndedTopRow() {
        SlidingScale scale = new SlidingScale(0, new Miscellaneous());
        scale.AddSlidingScaleItem(new SlidingScaleItem(0, 2f, 200, 150, new Miscellaneous()));
        scale.AddSlidingScaleItem(new SlidingScaleItem(0, 4f, SlidingScaleItem.UNDEFINED_BG_UPPER_RANGE, 200, new Miscellaneous()));
        DiabetesDose dose = new DiabetesDose(new Miscellaneous());
        dose.SetBgDosingType(scale);
        dose.SetFixedAmount(5f);
        String text = dose.GetPrescriptionCalculationMessage(0.0, 17, 0, "units");
        assertTrue(text, text.startsWith("Fixed dose 5 units + "));
        // the open top row reads "and above", not the sentinel 1000 converted (55.5 mmol/L)
        assertTrue(text, text.contains(" and above; its top value is "));
        assertFalse(text, text.contains("55.5"));
    }
}
