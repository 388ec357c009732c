package cn.renletor.starlink.moudle;

public class DealershipList {
}
