/*
 * Checks two rules the page rests on. A strategy summary longer than its lines ends in an
 * ellipsis, and HttpImpl reports HTTP errors, unreadable answers, unreachable hosts and failed
 * downloads to its listener, while cancelled requests report nothing. The shared listener turns
 * each callback into a string in answers.
 */
package com.bridetra.game.strategy;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridetra.game.strategy.g41562.R;
import com.bridetra.game.strategy.net.BaseResult;
import com.bridetra.game.strategy.net.HttpImpl;
import com.bridetra.game.strategy.net.INetListener;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the page rests on: ellipsis, HttpImpl's errors. */
public class RulesTest extends AppTestSupport {

    private final List<String> answers = new ArrayList<String>();

    /**
     * Entries read "<tag> ok <request id>", "<tag> err <request id> <code>" or "download <status>
     * <request id>"; progress is not recorded.
     */
    private final INetListener listener = new INetListener() {
        @Override
        public void onNetResponse(int id, BaseResult result, int requestId) {
            answers.add(id + " ok " + requestId);
        }

        @Override
        public void onNetResponseErr(int id, int requestId, int code, String error) {
            answers.add(id + " err " + requestId + " " + code);
        }

        @Override
        public void onDownLoadProgressCurSize(long cursize, long totalsize, int requestId) {
        }

        @Override
        public void onDownLoadStatus(DownLoadStatus status, int requestId) {
            answers.add("download " + status + " " + requestId);
        }
    };

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void summaryPastItsMaxLinesEndsWithAnEllipsis() {
        // Native graphics give the text real widths, so 280 characters, 40 times a 7-character
        // phrase, overflow a 50 pixel width.
        View item = LayoutInflater.from(app).inflate(R.layout.strategy_item_less6, null);
        TextView summary = (TextView) item.findViewById(R.id.strategy_item);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("很长的攻略摘要");
        }
        summary.setText(text);
        summary.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        summary.layout(0, 0, 50, summary.getMeasuredHeight());
        // getText returns the shortened text here, so it must end in "..." and be shorter than the
        // input; a short summary is left whole.
        String shown = summary.getText().toString();
        assertTrue(shown.endsWith("..."));
        assertTrue(shown.length() < text.length());
        summary.setText("短摘要");
        summary.layout(0, 0, 50, summary.getMeasuredHeight());
        assertEquals("短摘要", summary.getText().toString());
    }

    @Test
    public void httpErrorsUnreadableAnswersAndUnreachableServersAreErrors() throws Exception {
        HttpImpl http = new HttpImpl();
        answer(402, "not json");
        // Tag 406 has no answer file, which comes back as code 404; the unreadable 402 answer and
        // the closed port both come back as -1.
        int missing = http.sendRequest("http://strategy.example/mobileassistant-strategy/do?tag=", 406, "{}", listener);
        int unreadable = http.sendRequest("http://strategy.example/mobileassistant-strategy/do?tag=", 402, "{}", listener);
        // Binding to port 0 takes a free port, and closing it leaves a port nothing listens on.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        int unreachable = http.sendRequestByDirectUrl("http://127.0.0.1:" + closed.getLocalPort() + "/do?tag=401",
                401, "{}", listener);
        int download = http.sendDownLoadRequest("http://strategy.example/apk/none.apk",
                temp.getRoot() + "/none.apk", listener);
        // One answer per request, in any order, so the checks use contains.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 4;
            }
        });
        assertTrue(answers.contains("406 err " + missing + " 404"));
        assertTrue(answers.contains("402 err " + unreadable + " -1"));
        assertTrue(answers.contains("401 err " + unreachable + " -1"));
        assertTrue(answers.contains("download EDlsDownLoadErr " + download));
    }

    @Test
    public void cancelledRequestsDeliverNothing() throws Exception {
        HttpImpl http = new HttpImpl();
        int cancelled = http.sendRequest("http://strategy.example/mobileassistant-strategy/do?tag=", 401, "{}", listener);
        // Cancelling by id before delivery drops 401's answer; only 405 arrives.
        http.cancelRequestById(cancelled);
        int kept = http.sendRequest("http://strategy.example/mobileassistant-strategy/do?tag=", 405, "{}", listener);
        host.settle();
        assertEquals("[405 ok " + kept + "]", answers.toString());
        http.sendRequest("http://strategy.example/mobileassistant-strategy/do?tag=", 401, "{}", listener);
        // cancelAllRequest drops the new 401 answer too, so the count stays at 1.
        http.cancelAllRequest();
        host.settle();
        assertEquals(1, answers.size());
    }
}
