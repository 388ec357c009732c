/*
 * ViewModel whose only logic checks whether a string matches one of several fixed formats built
 * from letters, digits and CJK characters.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;
import android.text.TextUtils;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;

public class LicenseplateModel extends MvBaseViewModel {
    public LicenseplateModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Tries each rule in order and returns true on the first match; null or empty input is false.
     * Example: "WJ" plus six or more characters of any kind passes on length alone, as does any
     * seven-character string ending in "警".
     */
    public boolean isCarNumber(String carNum) {
        if (TextUtils.isEmpty(carNum)) {
            return false;
        }

        if (carNum.matches("[\u4e00-\u9fa5][A-Za-z]{1}[A-Za-z0-9]{5,6}")) {
            return true;

        } else if (carNum.matches("[北南广沈成兰济空ABCDJKLMNOPRSTVYGH甲乙丙己庚辛壬寅辰戌午未申][A-Za-z]{1}[A-Za-z0-9]{5}")) {
            return true;
        } else if (carNum.matches("(京V)[A-Za-z0-9]{5}")) {
            return true;
        } else if (carNum.matches("[使][0-9]{6}")){
            return true;
        }else if (carNum.startsWith("WJ") && carNum.length()>=8){
            return true;
        }else if (carNum.endsWith("警") && carNum.length()==7){
            return true;
        } else {
            return false;
        }
    }

}
