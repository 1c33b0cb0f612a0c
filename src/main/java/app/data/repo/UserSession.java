/*
 * Holds the current user's profile, token, reward amounts and ad flag in one lazily created,
 * process-wide instance that ApiRequests fills from server replies. The apply methods copy a
 * reply's fields in and push ad timing values into ConfigManager. The user id, nickname, avatar,
 * token and cid setters also write to PrefsStore, while the amount and ad flag setters keep values
 * in memory only. getCid reads its value back from PrefsStore rather than from a field.
 */
package app.data.repo;

import android.text.TextUtils;

import app.device.AppUtils;
import app.device.ConfigManager;
import app.device.DeviceInfo;
import app.device.PrefsStore;

import com.app.port.WdVideo;
import com.alvilin.copy.bean.IndexConfig;
import com.alvilin.copy.bean.RewardCoin;
import com.alvilin.copy.bean.Service;
import com.alvilin.copy.bean.UserInfo;
import com.alvilin.copy.bean.WxInfo;

/**
 * 用户数据维护类
 */
public class UserSession {

    /**
     * Double-checked locking in getInstance; volatile lets other threads see a fully constructed
     * instance.
     */
    public volatile static UserSession instance;
    public String userId = "";
    public String nickname = "";
    public String avatar = "";
    public String token = "";
    public boolean showVideoAd = true;
    public boolean wxBound = false;
    public WxInfo wxInfo;
    /**
     * Amounts are kept as the strings received; the get...Value methods parse them with 0 as the
     * default.
     */
    public String videoCoinAmount;
    public String rewardCoin;
    public String videoMoneyAmount;
    public Service service;
    public String channelId;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public void applyIndexConfig(IndexConfig config) {
        if (config != null) {
            setVideoCoinAmount(config.getVideo_coin_amount());
            setVideoMoneyAmount(config.getVideo_money_amount());
            // AppUtils.parseIntWithDefault supplies 60 for ad_wait_time and 3 for
            // tips_countdown_time when the string gives no number.
            ConfigManager.getInstance().setIntervalSeconds(AppUtils.parseIntWithDefault(config.getAd_wait_time(), 60));
            ConfigManager.getInstance().setRetryCountdownSeconds(AppUtils.parseIntWithDefault(config.getTips_countdown_time(), 3));
            // Any value other than "1", including null, turns video ads off.
            setShowVideoAd("1".equals(config.getShow_video_ad()));
        }
    }

    /**
     * Unlike applyIndexConfig, this sets rewardCoin, takes the money amount from my_money and
     * leaves the retry countdown untouched.
     */
    public void applyRewardCoin(RewardCoin data) {
        if (data != null) {
            setRewardCoin(data.getReward_coin());
            setVideoMoneyAmount(data.getMy_money());
            setShowVideoAd("1".equals(data.getShow_video_ad()));
            ConfigManager.getInstance().setIntervalSeconds(AppUtils.parseIntWithDefault(data.getAd_wait_time(), 60));
        }
    }

    /**
     * data must not be null. The token field and its stored copy change only for a non-empty
     * usertoken. WdVideo.setToken, however, always receives the reply's value, whether empty or
     * not.
     */
    public void applyUserInfo(UserInfo data) {
        setUserId(data.getUserid());
        setNickname(data.getNickname());
        setAvatar(data.getAvatar());
        if (!TextUtils.isEmpty(data.getUsertoken())) {
            setToken(data.getUsertoken());
        }
        WdVideo.setToken(data.getUsertoken());
        setWxInfo(data.getBind_wx());
        service = data.getService_qq();
        // wxBound keeps its earlier value when the reply has no bind_wx block.
        if (wxInfo != null) {
            wxBound = "1".equals(wxInfo.getWx_bind());
        }
        // The site id is persisted as cid and later read back by getCid.
        setCid(data.getSite_id());
    }

    /**
     * Resets the fields and, through the setters, overwrites the stored uid, nickname, avatar,
     * token and cid with empty strings. showVideoAd, wxBound, rewardCoin, service and channelId
     * keep their values.
     */
    public void clearSession() {
        userId = "";
        nickname = "";
        avatar = "";
        token = "";
        videoCoinAmount = "";
        videoMoneyAmount = "";
        wxInfo = null;
        setUserId(userId);
        setNickname(nickname);
        setAvatar(avatar);
        setToken(token);
        setCid("");
    }

    public String getChannelId() {
        return channelId;
    }

    public WxInfo getWxInfo() {
        return wxInfo;
    }

    public String getVideoCoinAmount() {
        return videoCoinAmount;
    }

    public String getRewardCoin() {
        return rewardCoin;
    }

    public int getRewardCoinValue() {
        return AppUtils.parseIntWithDefault(getRewardCoin(), 0);
    }

    public int getVideoCoinValue() {
        return AppUtils.parseIntWithDefault(getVideoCoinAmount(), 0);
    }

    public String getVideoMoneyAmount() {
        return videoMoneyAmount;
    }

    public String getToken() {
        return token;
    }

    public Service getService() {
        return service;
    }

    /**
     * A stored non-empty cid wins; otherwise DeviceInfo's channel name is returned, as it is after
     * clearSession.
     */
    public String getCid() {
        String cid = PrefsStore.getString("cid");
        if (!TextUtils.isEmpty(cid)) return cid;
        return DeviceInfo.getChannel().getName();
    }

    public String getUserId() {
        return userId;
    }

    public boolean isWxBound() {
        return wxBound;
    }

    public boolean isShowVideoAd() {
        return showVideoAd;
    }

    /**
     * channelId is separate from cid: getCid never reads it.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setWxInfo(WxInfo wxInfo) {
        this.wxInfo = wxInfo;
    }

    public void setVideoCoinAmount(String videoCoinAmount) {
        this.videoCoinAmount = videoCoinAmount;
    }

    public void setRewardCoin(String rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    public void setVideoMoneyAmount(String videoMoneyAmount) {
        this.videoMoneyAmount = videoMoneyAmount;
    }

    public void setToken(String token) {
        this.token = token;
        PrefsStore.putString("token", token);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        PrefsStore.putString("nickname", nickname);
    }

    public void setShowVideoAd(boolean showVideoAd) {
        this.showVideoAd = showVideoAd;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        PrefsStore.putString("avatar", avatar);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        PrefsStore.putString("uid", userId);
    }

    /**
     * Only persists the value; no field holds cid.
     */
    public void setCid(String cid) {
        PrefsStore.putString("cid", cid);
    }
}
