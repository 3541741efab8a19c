/*
 * Tests the app's broadcast receivers, the flags set when receivers are registered, and the image
 * detail screen. SMS handling is driven by hand-built GSM PDUs, sent in an SMS_RECEIVED broadcast
 * to a listener bound on MessageReceiver. Share-sheet results arrive either through the chooser's
 * IntentSender or as explicit broadcasts, and are checked by the type of the latest Amplitude
 * event. Registration flags are read back from the shadow application's receiver list. The detail
 * screen is pushed either with a PrevPageParcelable argument or with a pager inflated from a data
 * file.
 */
package com.torvalin.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.amplitude.api.Amplitude;
import com.hiddenbrains.lib.uicontrols.HBViewPager;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** SMS, share-sheet results, SafeContextWrapper and the image detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private Application context;

    @Before
    public void setUp() {
        AppHost.boot();
        context = RuntimeEnvironment.getApplication();
    }

    /** A GSM SMS-DELIVER PDU from an international number, sent 2026-12-18 10:30:00 UTC, in the 7-bit alphabet. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not octets.
        out.write(from.length());
        out.write(0x91);
        // An odd digit count is padded with F so the digits fill whole octets; "15551234567" has
        // 11 digits and becomes 12.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each octet holds two digits with the first in the low nibble: "15" is written as
            // 0x51.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        for (int octet : new int[]{0x62, 0x21, 0x81, 0x01, 0x03, 0x00, 0x00}) {
            out.write(octet);
        }
        // The user-data length is the septet count, one per character.
        out.write(text.length());
        int bits = 0;
        int buffer = 0;
        // Packs 7-bit characters: each one goes above the bits already held, and every full octet
        // is written low byte first. For "He", 0x48 | 0x65<<7 = 0x32C8, so 0xC8 is written and
        // 0x32 keeps 6 bits.
        for (char c : text.toCharArray()) {
            buffer |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(buffer & 0xff);
                buffer >>>= 8;
                bits -= 8;
            }
        }
        // The 1 to 7 bits left over make a final partial octet.
        if (bits > 0) {
            out.write(buffer & 0xff);
        }
        return out.toByteArray();
    }

    @Test
    public void smsBroadcastGivesTheListenerOneLinePerPdu() {
        List<String> lines = new ArrayList<>();
        MessageReceiver.bindListener(lines::add);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(context.getPackageName());
        // Two PDUs in one broadcast must give exactly two lines, in order.
        sms.putExtra("pdus", new Object[]{pdu("15551234567", "Hello there"), pdu("4477001122", "Second part")});

        context.sendBroadcast(sms);
        AppHost.idle(0);

        // The expected time is the PDUs' timestamp in epoch milliseconds.
        long time = ZonedDateTime.parse("2026-12-18T10:30:00Z").toInstant().toEpochMilli();
        assertEquals(2, lines.size());
        // The sender gains a leading "+", and the body appears twice in the line.
        assertEquals("Sender : +15551234567 | Display message body: Hello there | Time in millisecond: " + time
                + " | Message: Hello there", lines.get(0));
        assertTrue(lines.get(1).startsWith("Sender : +4477001122 | Display message body: Second part"));

        // A broadcast with no pdus extra adds no line.
        context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(context.getPackageName()));
        AppHost.idle(0);
        assertEquals(2, lines.size());
    }

    @Test
    public void pickingAShareTargetLogsTheShareSheetResult() throws Exception {
        CITScreen activity = AppHost.launchReturningUser();
        AppHost.tap(activity, "IMAGE_VIEW62");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Where Android 15's chooser keeps the sender that it tells of the chosen target.
        IntentSender sender = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");

        // Sending the chosen component through the sender is how the chooser reports a pick; the
        // app's receiver then logs "Result - ShareSheet".
        sender.sendIntent(context, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.Share")), null, null);
        AppHost.idle(0);

        assertEquals("Result - ShareSheet", lastEvent().type);
    }

    @Test
    public void eachShareReceiverLogsItsOwnEvent() throws Exception {
        CITCoreActivity.saveSessionValue(context, "ratingdummy", "1", false);
        String[][] receivers = {{"MyBroadcastReceiver2", "Result - ShareSheet 2"}, {"MyBroadcastReceiverScore", "Score - ShareSheet"},
                {"MyBroadcastReceiverSticker", "Sticker - ShareSheet"}, {"MyBroadcastReceiverQuestion", "Question - ShareSheet"}};
        for (String[] receiver : receivers) {
            // Explicit broadcasts by class name reach each receiver directly; each one must log
            // its own event type.
            context.sendBroadcast(new Intent().setClassName(context, "com.torvalin.prank." + receiver[0])
                    .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.chat", "Share")));
            AppHost.idle(0);
            assertEquals(receiver[1], lastEvent().type);
        }
        assertEquals("1", lastEvent().properties.getString("Case"));
    }

    @Test
    public void receiversRegisteredThroughTheAppAreNotExportedOnApi33UnlessAskedToBe() {
        CITScreen activity = AppHost.launch();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
            }
        };
        // With no flag, the registration is stored as RECEIVER_NOT_EXPORTED.
        activity.registerReceiver(receiver, new IntentFilter("com.torvalin.prank.TEST"));
        // A visibility flag alone gains RECEIVER_NOT_EXPORTED.
        activity.registerReceiver(receiver, new IntentFilter("com.torvalin.prank.TEST2"), Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
        // Below 33, flags pass through unchanged; SDK_INT is then set to 35 by reflection.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        activity.registerReceiver(receiver, new IntentFilter("com.torvalin.prank.OLD"), Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        // An explicit RECEIVER_EXPORTED is kept as given.
        activity.registerReceiver(receiver, new IntentFilter("com.torvalin.prank.OPEN"), Context.RECEIVER_EXPORTED);

        List<ShadowApplication.Wrapper> registered = shadowOf(context).getRegisteredReceivers();
        // The last four entries are this test's registrations, in call order.
        int size = registered.size();
        assertEquals(Context.RECEIVER_NOT_EXPORTED, registered.get(size - 4).flags);
        assertEquals(Context.RECEIVER_NOT_EXPORTED | Context.RECEIVER_VISIBLE_TO_INSTANT_APPS, registered.get(size - 3).flags);
        assertEquals(Context.RECEIVER_VISIBLE_TO_INSTANT_APPS, registered.get(size - 2).flags);
        assertEquals(Context.RECEIVER_EXPORTED, registered.get(size - 1).flags);
    }

    @Test
    public void imageDetailShowsTheHandedImagesAtTheSelectedPosition() {
        CITScreen activity = AppHost.launch();
        ArrayList<Object> images = new ArrayList<>();
        for (String name : new String[]{"burp", "glass", "sneeze"}) {
            LinkedHashMap<String, Object> image = new LinkedHashMap<>();
            image.put("image", name);
            images.add(image);
        }
        // Builds the argument the detail screen reads: a one-item list whose map holds the images
        // under "data", the start position as the string "2", and a data tag.
        LinkedHashMap<String, Object> first = new LinkedHashMap<>();
        first.put("data", images);
        first.put("##imageview_captionview_id_position##", "2");
        first.put("hbDetailImageData", "gallery");
        ArrayList<Object> handed = new ArrayList<>();
        handed.add(first);
        Bundle args = new Bundle();
        args.putParcelable("cit_img_detail_data", new PrevPageParcelable(handed));

        // The layout name imageview_detailview resolves to an ImageviewDetailview.
        CITCoreFragment detail = activity.getFragmentFromLayout("imageview_detailview");
        assertTrue(detail instanceof ImageviewDetailview);
        detail.setArguments(args);
        activity.push("imageview_detailview", detail, null, null, false, false, "push");
        AppHost.idle(0);

        HBViewPager pager = AppHost.view(activity, "pager_hb_imageview_detail");
        // The pager gets the very same list instance and selects index 2, the sneeze entry; its
        // first child has a drawable.
        assertSame(images, pager.getData());
        assertSame(images.get(2), pager.getSelectedItem());
        assertNotEquals(null, ((android.widget.ImageView) pager.getChildAt(0)).getDrawable());
    }

    @Test
    public void imageDetailWithAConfiguredDataFileShowsTheFileItems() {
        CITScreen activity = AppHost.launch();
        // While this activity inflates, an HBViewPager tag is replaced by one built with hbData
        // and keyToDataSource; every other view returns null and inflates normally.
        activity.getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
                if (!HBViewPager.class.getName().equals(name)) {
                    return null;
                }
                HBViewPager pager = new HBViewPager(c, Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.hbData, "data/imageview_detailview.json")
                        .addAttribute(R.attr.keyToDataSource, "images").build());
                // Keeps the layout's id so AppHost.view can find the pager.
                pager.setId(R.id.pager_hb_imageview_detail);
                return pager;
            }

            @Override
            public View onCreateView(String name, Context c, AttributeSet attrs) {
                return onCreateView(null, name, c, attrs);
            }
        });

        // Pushed with no arguments, the screen falls back to the pager's file data: 10 items under
        // "images", with airhorn selected.
        activity.push("imageview_detailview", activity.getFragmentFromLayout("imageview_detailview"), null, null, false, false, "push");
        AppHost.idle(0);

        HBViewPager pager = AppHost.view(activity, "pager_hb_imageview_detail");
        assertEquals(10, pager.getData().size());
        assertEquals("airhorn", ((java.util.Map<?, ?>) pager.getSelectedItem()).get("image"));
    }

    /**
     * Latest logged event; with none logged, get(-1) throws.
     */
    private static Amplitude.Event lastEvent() {
        List<Amplitude.Event> events = Amplitude.getInstance().events;
        return events.get(events.size() - 1);
    }
}
