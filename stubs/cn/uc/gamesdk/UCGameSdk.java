// Stand-in for the UC game SDK, a sign-in and billing service: one instance that signs users in
// with a new session id and answers pay unpaid, and sends each outcome as an event to the
// registered receivers' @Subscribe methods.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class UCGameSdk {
	/** Off: pay answers unpaid (event 8). Only a test's own call turns it on: the order is created (event 7). */
	public static boolean createOrder = false;
	private static final UCGameSdk sdk = new UCGameSdk();
	private final Set<SDKEventReceiver> receivers = new CopyOnWriteArraySet<SDKEventReceiver>();
	private boolean inited = false;
	private String sid;
	
	public static UCGameSdk defaultSdk() {
		return sdk;
	}
	
	public void registeSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}
	
	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}
	
	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null)
			throw new AliLackActivityException();
		GameParamInfo gpi = (GameParamInfo) params.get("gameParams");
		inited = gpi != null && gpi.getGameId() > 0;
		if (inited)
			send(1, null);
		else
			send(2, "no positive game id");
	}
	
	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		// The session id is a random UUID made here with no user sign-in, unlike the UC game SDK,
		// whose login has the user sign in first.
		sid = UUID.randomUUID().toString();
		send(4, sid);
	}
	
	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		Log.i("UCGameSdk", "pay " + new JSONObject(params));
		new BigDecimal(String.valueOf(params.get("amount")));
		// Nothing is charged and the outcome comes at once, unlike the UC game SDK, which takes
		// the user through payment.
		send(createOrder ? 7 : 8, new OrderInfo());
	}
	
	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		send(sid != null ? 13 : 14, null);
		sid = null;
	}
	
	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		Log.i("UCGameSdk", "submitRoleData " + new JSONObject(params));
	}
	
	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		send(15, null);
	}
	
	private void ready(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null)
			throw new AliLackActivityException();
		if (!inited)
			throw new AliNotInitException();
	}
	
	private void send(int event, Object arg) {
		for (SDKEventReceiver receiver : receivers) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe == null || subscribe.event() != event)
					continue;
				method.setAccessible(true);
				try {
					method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : new Object[] { arg });
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
