// Stand-in for the UC game SDK: an order that pay created.
package cn.uc.gamesdk.open;

public class OrderInfo {
}
