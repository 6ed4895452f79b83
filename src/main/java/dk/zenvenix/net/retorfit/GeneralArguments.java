/*
 * Holds the common request parameters: channel, client type, version, device id, brand and OS
 * version. It has only getters, so the values are fixed once constructed, and
 * HttpUtils.getGeneralArguments builds the single shared copy.
 */
package dk.zenvenix.net.retorfit;

/**
 * 公共参数
 */
public final class GeneralArguments {

    private String cch; // 渠道
    private int via;     // 客户端
    private double ver;   // 当前客户端的版本号
    private String devId;
    private String brand;
    private int os; // Android 手机系统版本

    public GeneralArguments(String cch, int via, double ver, String devId, String brand, int os) {
        this.cch = cch;
        this.via = via;
        this.ver = ver;
        this.devId = devId;
        this.brand = brand;
        this.os = os;
    }

    public String getCch() {
        return cch;
    }

    public int getVia() {
        return via;
    }

    public double getVer() {
        return ver;
    }

    public String getDevId() {
        return devId;
    }

    public String getBrand() {
        return brand;
    }

    public int getOs() {
        return os;
    }
}
