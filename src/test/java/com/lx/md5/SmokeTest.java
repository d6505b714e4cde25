package com.lx.md5;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void runs() {
    AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    new AlertDialog.Builder(a).setMessage("x").show();
    System.out.println("OK " + a.getString(a.getApplicationInfo().labelRes));
  }
}
