package alrira.com.travelmart;

/** Support FAQ list (questions with expandable answers). */
public class Faqs extends BaseActivity {
}
