/*
 * Robolectric tests of the voice features of MainActivity, which is started through AppTestBase's
 * launch() and reached as activity. The stub SpeechRecognizer keeps the listener of the last
 * startListening, so the tests feed recognition results into that listener by hand and read what
 * reached Unity through lastMessage. Conversion to AMR runs against a fake encoder registered with
 * Robolectric's codec shadows. Playback and the clipboard are checked through their shadows.
 */
package com.sy4399.cnzs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Environment;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

public class VoiceTest extends AppTestBase {

	/**
	 * Builds a result in the word/candidate JSON shape the activity parses. Each word gets two
	 * candidates, the word and then "x", so the assertions show that only the first candidate is
	 * used. The opening "{\"ws\":[" is 7 characters long, so a comma goes before every word but
	 * the first: words("你","好") gives
	 * {"ws":[{"cw":[{"w":"你"},{"w":"x"}]},{"cw":[{"w":"好"},{"w":"x"}]}]}.
	 */
	private static RecognizerResult words(String... words) {
		StringBuilder json = new StringBuilder("{\"ws\":[");
		for (String w : words) {
			json.append(json.length() > 7 ? "," : "").append("{\"cw\":[{\"w\":\"").append(w).append("\"},{\"w\":\"x\"}]}");
		}
		return new RecognizerResult(json.append("]}").toString());
	}

	@Test
	public void dictationPiecesReachUnityAsOneMessage() {
		launch();
		activity.startTalk();
		idle();
		assertEquals("录音成功", ShadowToast.getTextOfLatestToast());
		// Taken from the recognizer after startTalk, because the stub hands results to the app
		// only through this listener.
		RecognizerListener listener = SpeechRecognizer.getRecognizer().getListener();
		listener.onVolumeChanged(7);
		listener.onResult(words("你", "好"), false);
		// A result that is not the last one sends nothing yet; its words are held back.
		assertNull(lastMessage("Main Camera.Message"));
		listener.onResult(words("世界"), true);
		// The pieces of all results up to the last one are joined into one message.
		assertEquals("你好世界", lastMessage("Main Camera.Message"));
		assertEquals("7", lastMessage("Main Camera.SetVolume"));
		// A new dictation starts empty, so nothing from the earlier one is carried over.
		activity.startTalk();
		listener.onResult(words("再见"), true);
		assertEquals("再见", lastMessage("Main Camera.Message"));
	}

	@Test
	public void recognizerSettingsAndRefusal() {
		launch();
		activity.startTalk();
		SpeechRecognizer iat = SpeechRecognizer.getRecognizer();
		assertEquals("zh_cn", iat.getParameter(SpeechConstant.LANGUAGE));
		assertEquals("mandarin", iat.getParameter(SpeechConstant.ACCENT));
		assertEquals("8000", iat.getParameter(SpeechConstant.SAMPLE_RATE));
		// The language comes from the app's shared preferences each time startTalk runs.
		activity.getSharedPreferences(MainActivity.PREFER_NAME, 0).edit().putString("iat_language_preference", "en_us").commit();
		iat.setParameter(SpeechConstant.ACCENT, null);
		activity.startTalk();
		assertEquals("en_us", iat.getParameter(SpeechConstant.LANGUAGE));
		// With en_us, startTalk leaves the accent unset, which is why it was cleared first.
		assertNull(iat.getParameter(SpeechConstant.ACCENT));
		// Without the record permission the stub's startListening returns ERROR_PERMISSION_DENIED,
		// and the activity shows the failure toast.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
		activity.startTalk();
		idle();
		assertEquals("听写失败,请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void convertWritesTheAmrHeaderAndTheEncodedFrames() throws Exception {
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, "audio/3gpp");
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amrnb.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true).build())
				.build());
		// One 32-byte frame (12.2 kbit/s) for each 20 ms of 8 kHz 16-bit input
		ShadowMediaCodec.addEncoder("amrnb.encoder", new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
			// Marks all input as read so that the shadow codec asks for the next buffer.
			in.position(in.limit());
			out.put((byte) 0x3c).put(new byte[31]);
		}));
		launch();
		File pcm = new File(Environment.getExternalStorageDirectory(), "UnityVoice/wavaudio.pcm");
		pcm.getParentFile().mkdirs();
		// 3200 bytes of silence make 10 input frames of 320 bytes, so at least 6 + 10 * 32 = 326
		// bytes of output are expected.
		Files.write(pcm.toPath(), new byte[3200]);
		File out = Files.createTempDirectory("amr").toFile();
		activity.convert(out.getPath());
		byte[] amr = Files.readAllBytes(new File(out, "wavaudio.amr").toPath());
		assertArrayEquals("#!AMR\n".getBytes(), Arrays.copyOf(amr, 6));
		assertTrue(amr.length >= 6 + 10 * 32);
		// The first byte after the header is the first frame's header byte written by the fake
		// encoder.
		assertEquals(0x3c, amr[6]);
	}

	@Test
	public void playStartsTheFile() throws Exception {
		String path = "/sdcard/UnityVoice/wavaudio.amr";
		// Registers a 1000 ms clip for this path; without it the shadow player cannot prepare the
		// file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		launch();
		activity.play(path);
		// The player is a private field, so it is read by reflection to check its state.
		Field player = MainActivity.class.getDeclaredField("mMediaPlayer");
		player.setAccessible(true);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) player.get(activity)).getState());
	}

	@Test
	public void copyToClipboardSetsThePrimaryClip() {
		launch();
		activity.copyToClipboard("ABC123");
		idle();
		ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("ABC123", cbm.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
