/*
 * Turns a server JSON reply into a result object. parseResponse derives a numeric error code, maps
 * it to a ResultCode, picks a message text and reads optional server and ext timestamps. A step
 * that fails is skipped, so a bad reply still yields an object holding whatever was set before the
 * failure. isValid and isSessionExpired then judge the stored error code, and fromResultCode
 * builds a result directly without parsing.
 */
package com.zaldevo.imooc.logic.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.BaseResult;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.model.Timestamp;
import com.zaldevo.base.time.TimeStamp;

public class McTestResult extends Result implements Serializable {
	private TimeStamp serverTime;
	private BaseResult additionalData;
	private Timestamp timeInfo;
	private int errorCode;
	private String requestName;

	public static McTestResult parseResponse(String response) {
		McTestResult result = new McTestResult();
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			// Stays 0 for the reply "{}" or for an errorCode of "unknow", and 0 maps to
			// MC_RESULT_CODE_FAILURE below.
			int errorCodeString = 0;
			if(!"{}".equals(response)) {
				try {
					if(!"unknow".equals(obj.getString("errorCode"))) {
						errorCodeString = obj.getInt("errorCode");
					}
				} catch (Exception e) {
					//没返回errorCode这个键时取loginStatus
					try {
						// Reached when errorCode is missing or not an integer: loginStatus is used
						// instead, or 1 when it is absent or null.
						if(!obj.isNull("loginStatus")) {
							errorCodeString = obj.getInt("loginStatus");
						} else {
							errorCodeString = 1;
						}
						//账号有多个站点时按成功处理
						if(!obj.isNull("loginTip")) {
							String temp = obj.getString("loginTip");
							if(temp != null && "本用户名有多个站点".equals(temp)) {
								errorCodeString = 1;
							}
						}
					} catch (Exception ex) {
						
					}
				}
			}
			result.setErrorCode(errorCodeString);
			// 1 and 1000 both count as success, 1005 as empty and 0 as failure; any other code
			// leaves the result code as it was.
			if(errorCodeString == 1) {
				result.setCode(ResultCode.MC_RESULT_CODE_SUCCESS);
			} else if(errorCodeString == 1005) {
				result.setCode(ResultCode.MC_RESULT_CODE_EMPTY);
			} else if(errorCodeString == 0) {
				result.setCode(ResultCode.MC_RESULT_CODE_FAILURE);
			} else if(errorCodeString == 1000) {
				result.setCode(ResultCode.MC_RESULT_CODE_SUCCESS);
			}
			// The data text is the first present key of errorDesc, errorMsg, errorMessage and
			// loginTip, else a fixed login-error text; an exception inside the fallback chain
			// leaves it empty.
			try {
				result.setData(obj.getString("errorDesc"));
			} catch (Exception e) {
				try {
					if(!obj.isNull("errorMsg")) {
						result.setData(obj.getString("errorMsg"));
					} else if(!obj.isNull("errorMessage")) {
						result.setData(obj.getString("errorMessage"));
					} else if(!obj.isNull("loginTip")) {
						result.setData(obj.getString("loginTip"));
					} else {
						result.setData("登陆错误");
					}
				} catch (Exception ex) {
					result.setData("");
				}
				
			}
			// The text above is also the message that the screens show.
			result.setMessage(result.getData());
			// A missing or non-numeric timestamp leaves serverTime unset.
			try {
				result.setServerTime(TimeStamp.fromMillis(obj.getLong("timestamp")));
			} catch (Exception e) {
				
			}
			if(obj.has("ext")) {
				// ext is read as a string and parsed again; if that text is not a JSON object, the
				// JSONException ends parsing here, after code and message are already set.
				JSONObject objExt = new JSONObject(obj.getString("ext"));
				if(objExt.has("timestamp")) {
					// Fallback when ext.timestamp exists but cannot be read as a long: two seconds
					// before the current wall-clock time, so a current time of 10,000 ms gives
					// 8,000.
					long time = System.currentTimeMillis() - 2000l;
					try {
						time = objExt.getLong("timestamp");
					} catch (Exception e) {
					}
					Timestamp timeInfo = new Timestamp();
					timeInfo.setTime(time);
					result.setTimeInfo(timeInfo);
				}
			}

		} catch (JSONException e) {
			// An unparsable response ends here, and the returned result keeps error code 0 with no
			// code or data set.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Skips parsing, so errorCode keeps its default of 0.
	 */
	public static McTestResult fromResultCode(ResultCode code, String data) {

		McTestResult result = new McTestResult();
		result.setCode(code);
		result.setData(data);
		return result;

	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setAdditionalData(BaseResult additionalData) {
		this.additionalData = additionalData;
	}
	
	public void setTimeInfo(Timestamp timeInfo) {
		this.timeInfo = timeInfo;
	}
	
	public void setServerTime(TimeStamp serverTime) {
		this.serverTime = serverTime;
	}
	
	@Override
	public boolean isValid() {
		// Inclusive range: 2000 and 4000 pass, while 1999 and 4009 do not.
		return getErrorCode() >= 2000 && getErrorCode() <= 4000;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public boolean isSessionExpired() {
        // 4009 lies outside the isValid range, so a result with an expired session never counts as
        // valid.
        return getErrorCode() == 4009;
    }

	public BaseResult getAdditionalData() {
		return additionalData;
	}

	public ResultCode getResultCode() {
		return getCode();
	}

	/**
	 * The status is the numeric error code: 1 success, -1 nothing to do.
	 */
	public int getStatus() {
		return errorCode;
	}

	public boolean hasMessage() {
		return getMessage() != null && getMessage().length() > 0;
	}

	/**
	 * The raw reply text, kept in data.
	 */
	public String getResult() {
		return getData();
	}

	public void setResult(String result) {
		setData(result);
	}

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}
}
