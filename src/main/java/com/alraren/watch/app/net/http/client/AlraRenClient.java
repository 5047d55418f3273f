/*
 * Sends form-encoded POST requests built by reflection from request objects, and turns the
 * server's JSON reply into success or failure callbacks. post and syncPost follow the same path:
 * they check connectivity through NetHelper, record the context, flatten the request's fields with
 * getRequestParams, post them to the request's URL and then parse the body. A reply with status
 * 200 passes its data member as text to onSuccess. Any other status looks up data.error in
 * ERROR_MSG_STRING to get the failure text. Both HTTP clients are static, so every instance shares
 * them.
 */
package com.alraren.watch.app.net.http.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ld.xgdjfir.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.alraren.watch.app.net.http.base.BaseRequest;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.utils.NetHelper;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.utils.L;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlraRenClient {

	/**
	 * The value is in milliseconds; the constructor applies it to the async client as both the
	 * socket timeout and the connect timeout.
	 */
	public static int TIME_OUT = 20000;
	public static AsyncHttpClient client = new AsyncHttpClient();
	public static SyncHttpClient syncHttpClient = new SyncHttpClient();
	// 服务器错误码对应的提示信息
	public static final Map<String, String> ERROR_MSG_STRING = new HashMap<String, String>() {
		{
			// Keys are compared with data.error as returned by getString, which turns a JSON
			// number into text, so an error of 10015 sent as a number still finds its entry.
			put("", "未知错误");
			put("10000", "服务器未知错误");
			put("10010", "接口请求缺少必要参数");
			put("10011", "session无效");
			put("10012", "该用户不在该圈子中，无法操作");
			put("10013", "圈子不存在，接口请求的圈子也许被删除");
			put("10014", "请求添加手表的验证码无效");
			put("10015", "用户不存在");
			put("10020", "注册时的邮箱已被使用，用户已存在");
			put("10021", "圈子邀请码无效，重新生成邀请码重试");
			put("10022", "该imei设备数据无法在数据库中找到");
			put("10023", "手表没有请求加密秘钥，登陆后可以获得加密秘钥");
			put("10024", "用户已经在该圈子中，无需再次加入");
			put("10025", "手表已经在该圈子，无需重复添加");
			put("10026", "手表已经在其他圈子中，不能重复添加");
			put("10027", "圈子中只存在一个用户，不能继续删除");
			put("10028", "圈子联系人中没有该号码");
			put("10029", "圈子中的名字不能重复");
			put("10030", "圈子的密码错误");
			put("10031", "解码base64数据出错，参数数据错误");
			put("10032", "用户没有加入任何圈子");
			put("10033", "圈子中的手机号码不能重复");
			put("10034", "手表闹钟不存在");
			put("10035", "处理app定位失败");
			put("10036", "程序循环次数过多，再次请求接口重试");
			put("10037", "手表不在该圈子中，无法操作");
			put("10038", "APP请求手表操作太过频繁");
			put("10039", "手表不在线，无法操作");
			put("10040", "请求手表的操作超时");
			put("10041", "该用户没有开启共享位置开关");
			put("10042", "该mac地址没有对应手表信息");
			put("10043", "该手表没有圈子，无法操作");
			put("10044", "该手表没有信标");
			put("10045", "故事id不存在");
			put("10046", "该号码不在圈子联系人中");
			put("10047", "家庭圈联系人超过50人,无法继续添加,请到达圈详情删除其他成员后再添加");
			put("10048", "请设置您的手机号码");
			put("10049", "该广场消息不存在");
			put("10050", "用户没有第一个圈子,不能发送广场消息");
			put("10051", "该人脸图像没有找到对应的用户");
			put("10052", "该图像没有识别出脸部区域");
			put("10053", "给用户face添加person信息时失败");
			put("10054", "给用户person添加face信息时失败");
			put("10055", "已经有app正在激活该手表");
			put("10056", "您输入的号码已被其他成员使用，请重新输入或删除那个成员");
			put("10057", "您输入的号码已被其他成员使用，请重新输入或删除那个成员");
			put("10058", "您输入的号码已被其他成员使用，请重新输入或删除那个成员");
			put("10059", "您输入的昵称已被其他成员使用，请重新输入或删除那个成员");
			put("10060", "您输入的昵称已被其他成员使用，请重新输入或删除那个成员");
			put("10061", "您输入的昵称已被其他成员使用，请重新输入或删除那个成员");
			put("10062", "手表号码与用户号码相同");
			put("10063", "该用户不是该广场消息所发用户");
			put("10064", "腕表名字与用户名字相同");
			put("10065", "该腕表与用户不是同一代理商出品");
			put("10066", "当前没有答题游戏");
			put("10067", "腕表上次答题还未结束");
		}

	};

	/**
	 * Set by each post or syncPost call that passes the connectivity check; cancleRequest uses
	 * whichever value was stored last.
	 */
	private Context mContext;

	public AlraRenClient() {
		client.setTimeout(TIME_OUT);
		client.setConnectTimeout(TIME_OUT);
	}

	public static AlraRenClient alrarenClient;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AlraRenClient getInstance() {
		if (alrarenClient == null) {
			alrarenClient = new AlraRenClient();
		}
		return alrarenClient;
	}

	/**
	 * 取消加载
	 */
	public void cancleRequest() {
		client.cancelRequests(mContext, true);
	}

	/**
	 * 异步方式
	 *
	 * @param context
	 * @param params
	 * @param serviceInterface
	 */
	public void post(final Context context, BaseRequest params,
                     final HttpServiceInterface serviceInterface) {
		// When the device is offline nothing is sent, and the caller gets onFaile with the
		// open_net text straight away; this branch casts context to BaseActivity in order to show
		// the toast.
		if (!NetHelper.getInstance().isConnected()) {
			((BaseActivity) context).showToast(context.getString(R.string.open_net));
			serviceInterface.onFaile(context.getString(R.string.open_net));
		} else {
			mContext = context;
			RequestParams rp = getRequestParams(params);
			L.i( "request["+rp.toString()+"]");
			client.post(params.getUrl(), rp, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						String jsString = new String(responseBody);
						Log.i("aaa", "result:"+jsString);
						if (TextUtils.isEmpty(jsString)) {
							serviceInterface.onFaile(context.getString(R.string.request_failed));
						} else {
							JSONObject jsonObject = new JSONObject(jsString);
							// For example, {"status":200,"data":{"id":1}} hands the text {"id":1}
							// to onSuccess, while {"status":500,"data":{"error":"10015"}} hands
							// the message mapped to 10015 to onFaile.
							if (jsonObject.getInt("status") == 200) {
								String result = jsonObject.getString("data");
								// 返回状态为200时的操作
								serviceInterface.onSuccess(result);
							} else {
								JSONObject js = jsonObject.getJSONObject("data");
								String msg = js.getString("error");
								// Error code 10011 is only logged, and neither callback runs for
								// it.
								if (!msg.equals("10011")) {
									serviceInterface.onFaile(ERROR_MSG_STRING.get(msg));
								}
								L.e("error " + msg);
							}
						}
					} catch (Exception e) {
						// A body that is not the expected JSON still ends the request for the caller.
						serviceInterface.onFaile(context.getString(R.string.request_failed));
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// A status of 0 means no HTTP response arrived, and it is reported with the
					// request_timeout text. For any other status the raw error body goes to
					// onFaile, or the request_failed text when there is no body.
					if(statusCode==0){
						serviceInterface.onFaile(context.getString(R.string.request_timeout));
					}else{
						serviceInterface.onFaile(responseBody == null ? context.getString(R.string.request_failed) : new String(responseBody));
					}
				}

			});
		}
	}

	/**
	 * 同步方式
	 *
	 * @param context
	 * @param params
	 * @param serviceInterface
	 */
	public void syncPost(final Context context, BaseRequest params,
                         final HttpServiceInterface serviceInterface) {
		// Unlike post, this branch shows no toast, so it works with any Context.
		if (!NetHelper.getInstance().isConnected()) {
			serviceInterface.onFaile(context.getString(R.string.open_net));
		} else {
			mContext = context;
			RequestParams rp = getRequestParams(params);
			// SyncHttpClient runs the request and this handler on the calling thread and returns
			// only after a callback has run, so syncPost blocks its caller for up to the full
			// request time.
			syncHttpClient.post(params.getUrl(), rp, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  byte[] responseBody) {
							try {
								String jsString = new String(responseBody);
								if (TextUtils.isEmpty(jsString)) {
									serviceInterface.onFaile(context.getString(R.string.request_failed));
								} else {
									JSONObject jsonObject = new JSONObject(jsString);
									if (jsonObject.getInt("status") == 200) {
										String result = jsonObject.getString("data");
										// 返回状态为200时的操作
										serviceInterface.onSuccess(result);
									} else {
										JSONObject js = jsonObject.getJSONObject("data");
										String msg = js.getString("error");
										if (!msg.equals("10011")) {
											serviceInterface.onFaile(ERROR_MSG_STRING.get(msg));
										}
										L.e("error " + msg);
									}
								}
							} catch (Exception e) {
								serviceInterface.onFaile(context.getString(R.string.request_failed));
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  byte[] responseBody, Throwable error) {
							if(statusCode==0){
								serviceInterface.onFaile(context.getString(R.string.request_timeout));
							}else{
								serviceInterface.onFaile(responseBody == null ? context.getString(R.string.request_failed) : new String(responseBody));
							}
						}

					});
		}
	}

	/**
	 * Reads only the fields declared by the request's own runtime class, not inherited ones, and
	 * turns each into a parameter named after the field with String.valueOf of its value. For
	 * example, fields imei="86" and page=2 give the parameters imei=86 and page=2. A field that
	 * cannot be read is skipped after its stack trace is printed.
	 */
	public static RequestParams getRequestParams(Object request) {
		Class c = request.getClass();
		Field fs[] = c.getDeclaredFields();
		RequestParams rp = new RequestParams();
		rp.setContentEncoding("UTF-8");
		for (int i = 0; i < fs.length; i++) {
			try {
				Field f = fs[i];
				f.getType().toString();
				f.setAccessible(true);
				// A null field goes to getEmptyString as null, so it is sent as an empty value.
				String value = f.get(request) == null ? null : String.valueOf(f.get(request));
				rp.put(f.getName(), AlraRenClient.getEmptyString(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rp;
	}

	/**
	 * Returns null as an empty string and returns any other input unchanged.
	 */
	public static String getEmptyString(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			return str;
		}

	}
}
