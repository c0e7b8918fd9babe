/*
 * Serializable holder for one wheel prize: a background string, an image string, a reward name and
 * an int reward type, with plain getters and setters.
 */
package org.cocos2dx.javascript.entity;

import java.io.Serializable;

public class BigWheelBean implements Serializable {
    private String prizeBg;
    private String prizeImg;
    private String rewardName;
    /**
     * Stays 0 when never set.
     */
    private int rewardType;

    public String getPrizeBg() {
        return prizeBg;
    }

    public void setPrizeBg(String prizeBg) {
        this.prizeBg = prizeBg;
    }

    public String getPrizeImg() {
        return prizeImg;
    }

    public void setPrizeImg(String prizeImg) {
        this.prizeImg = prizeImg;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }
}
