package alrira.com.travelmart;

/** My Notes dashboard: opens AllNotes or CompanyNotes for a chosen note type. */
public class NotesDashBoard extends BaseActivity {
}
