/*
 * Holds one course exactly as MainActivity reads it from the courses array: name, price,
 * discounted price and image, all as raw strings. The same object is shared by all three course
 * adapters.
 */
package in.hack.hackplanetreferandearn;

/**
 * One course of the home screen's lists.
 */
public class Model {
    String course_name, course_price, course_discout_price, course_image;

    public Model(String course_name, String course_price, String course_discout_price, String course_image) {
        this.course_name = course_name;
        this.course_price = course_price;
        this.course_discout_price = course_discout_price;
        this.course_image = course_image;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_price() {
        return course_price;
    }

    public String getCourse_discout_price() {
        return course_discout_price;
    }

    public String getCourse_image() {
        return course_image;
    }
}
