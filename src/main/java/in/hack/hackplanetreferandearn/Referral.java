/*
 * Carries one row of the referral history exactly as MainActivity reads it from the referrals
 * array: referring code, referred person, course name, course price and payment flag, all as
 * strings. HomeTest gives it "No" and "Yes" as paymentDone.
 */
package in.hack.hackplanetreferandearn;

/**
 * One course application made with a user's referral code.
 */
public class Referral {
    String referralBy, referralTo, course_name, course_price, paymentDone;

    public Referral(String referralBy, String referralTo, String course_name, String course_price, String paymentDone) {
        this.referralBy = referralBy;
        this.referralTo = referralTo;
        this.course_name = course_name;
        this.course_price = course_price;
        this.paymentDone = paymentDone;
    }

    public String getReferralBy() {
        return referralBy;
    }

    public String getReferralTo() {
        return referralTo;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_price() {
        return course_price;
    }

    public String getPaymentDone() {
        return paymentDone;
    }
}
