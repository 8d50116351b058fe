/*
 * Holds the shop site's page addresses as mutable static strings, plus two helpers: one classifies
 * a URL as a product detail page by prefix, and one checks whether a package is installed.
 * CommonWebViewClient matches host, share_url and the search entries against loaded URLs by
 * substring or prefix, so editing one of these strings changes which pages get that handling. The
 * login and register pages use https and the rest use http.
 */
package com.dramevik.chuanyidaban.ext;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class Constants {
    /**
     * Bare host with no scheme, so a contains check on it matches both the http and https
     * addresses of the site.
     */
    public static String host = "www.shop.example";

    public static String index_url = "http://www.shop.example/index.php"; // 推荐页
    public static String categories_url = "http://www.shop.example/index.php?r=index/lay"; // 分类
    public static String index_wap_url = "http://www.shop.example/index.php?r=index/wap"; // 底层
    public static String collect_url = "http://www.shop.example/index.php?r=user/list"; // 收藏
    public static String footprint_url = "http://www.shop.example/index.php?r=user/footprint"; // 足迹
    public static String search_url = "http://www.shop.example/index.php?r=/search/tb"; // 搜索页
    /**
     * Ends with cid= so callers append a category ID; for example, cysub_url + "421" gives the
     * same string as ss1.
     */
    public static String cysub_url = "http://www.shop.example/index.php?r=class/cysub&cid="; // 闲置
    public static String sub_url = "http://www.shop.example/index.php?r=class/sub&cid="; // 商品
    public static String dress_url = "http://www.shop.example/index.php?r=/search/tblist&keyWords=%E6%98%A5%E5%AD%A3%E6%96%B0%E5%93%81"; // 服装
    public static String beauty_url = "http://www.shop.example/index.php?r=index/cat&cid=3"; // 美妆
    public static String lama_url = "http://www.shop.example/index.php?r=class/sub&cid=97112"; // 辣妈
    public static String couponhelp_url = "http://www.shop.example/index.php?r=user/couponhelp"; // 提券教程
    public static String kefu_url = "http://www.shop.example/index.php?r=user/customer"; // 客服
    public static String helpcenter_url = "http://www.shop.example/index.php?r=activity/sc#/helpcenter/list"; // 帮助中心
    public static String user_skip_url = "http://www.shop.example/index.php?r=user/index"; // 个人中心
    public static String feedback_url = "http://www.shop.example/index.php?r=activity/sc#/feedback/index"; // 意见反馈

    /**
     * Same address as user_skip_url, but the two fields are separate, so reassigning one leaves
     * the other unchanged.
     */
    public static String my_url = "http://www.shop.example/index.php?r=user/index"; // 个人中心
    public static String setuser_url = "http://www.shop.example/index.php?r=user/setuser"; // 账号管理
    public static String agreement = "http://www.shop.example/index.php?r=user/agreement"; // 用户协议

    /**
     * Same address as index_wap_url.
     */
    public static String home_url = "http://www.shop.example/index.php?r=index/wap"; // 首页
    public static String npoint9 = "http://www.shop.example/index.php?r=/npoint9";
    public static String share_url = "http://www.shop.example/index.php?r=activity/sc#/shareGain"; // 分享赚

    public static String login_url = "https://www.shop.example/index.php?r=activity/sc#/login"; // 登录页面
    /**
     * Ends in returnUrl= so the address to come back to is appended.
     */
    public static String login_register_url = "https://www.shop.example/index.php?r=login/register&returnUrl="; // 点击注册
    public static String login_return_url = "https://www.shop.example/index.php?r=activity/sc#/login?returnUrl="; // 登录后回到指定页面
    public static String register_url = "https://www.shop.example/index.php?r=activity/sc#/register"; // 注册
    public static String retrieve_url = "https://www.shop.example/index.php?r=activity/sc#/retrieve"; // 找回密码

    public static String search_skip_1 = "http://www.shop.example/index.php?r=l&kw="; // 搜索页面跳转
    public static String search_skip_2 = "http://www.shop.example/index.php?r=index/classify"; // 搜索页面跳转

    public static String search_id_url_1 = "http://www.shop.example/index.php?r=/search/tblist&keyWord";
    public static String search_id_url_2 = "http://www.shop.example/index.php?r=/search/dylist&keyword";

    public static String ss1 = "http://www.shop.example/index.php?r=class/cysub&cid=421";
    public static String ss2 = "http://www.shop.example/index.php?r=class/cysub&cid=316";

    /**
     * Only this exact http prefix counts, so an https detail URL, or one with other parameters
     * before id, returns false; null and empty input return false before any string call.
     */
    public static boolean isDetailPage(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        return url.startsWith("http://www.shop.example/index.php?r=p/d&id=");
    }

    /**
     * Walks every installed package's name and returns true on the first exact match. packageName
     * must not be null because equals is called on it, and a null list from the manager gives
     * false.
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (packageName.equals(pn))
                    return true;
            }
        }
        return false;
    }
}
