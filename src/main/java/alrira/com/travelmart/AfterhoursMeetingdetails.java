package alrira.com.travelmart;

import java.util.ArrayList;

/** After-hours meeting detail screen, the after-hours twin of Meetingdetails (same statics, minus meetingType). */
public class AfterhoursMeetingdetails extends BaseActivity {
	public static int cmgfrom;
	public static String meetingid;
	public static String date;
	public static String meetingtime;
	public static String meetingsubject;
	public static String ucomment;
	public static String invited;
	public static String invitedbyid;
	public static String invite;
	public static ArrayList<String> messagesfrom;
	public static ArrayList<String> participantIds;
	public static ArrayList<String> status;
	public static String participantId;
	public static String inviteeeid;
	public static String locationDetails;
	public static String category;
	public static boolean isgroupmeeting;
	public static boolean isCancelledByOrganizer;
	public static String meetingInvitationId;
	public static String meetingstatus;
	public static boolean anyOneConfirmed;
	public static int participatesCount;
	public static String boothnumberid;
	public static String prefferedMeetingPoint;
	public static int pos;
	public static boolean comingfromReschedule;
	public static String rescheduledSlotTime;
	public static String rescheduledMeetingDate;
}
