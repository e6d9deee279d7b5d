/**
 * Stores each line a character can say as a Testimony, with its text, a fallback parent and a list
 * of Discoverable dependencies chained through Link nodes. initData must run first: it creates the
 * shared silent, blank and empty statements, the per-speaker statement arrays and keyStatements.
 * linkStatements then wires the dependencies, including entries of Dialogue.scripts and
 * Clue.clues, so those arrays must already be filled. resolveText asks checkResolved whether every
 * dependency reports resolved. If so, the testimony keeps its resolved flag and shows its own
 * text; if not, it falls back to its parent, the silent statement. Each per-speaker questions
 * array has the same length as that speaker's statement array.
 */
public final class Testimony implements Discoverable{
//Static Constants
	static Testimony silentStatement; //It says nothing. It is the default parent of every testimony,
		//so its text is shown when a testimony is not yet resolved.
																	 	
	static Testimony blankStatement; //This has no text. It only collects dependencies.

	static Testimony emptyStatement; //This has no text. It only collects dependencies.

	/**
	 * Each per-speaker array below is filled by initData and has as many entries as its matching
	 * questions array, for example 12 for huangStatements and huangQuestions.
	 */
	static Testimony[] huangStatements; //Holding testimonies.
	static Testimony[] baoStatements;
	static Testimony[] linZhipingStatements;
	static Testimony[] linFuStatements;
	static Testimony[] linAnStatements;
	static Testimony[] geZhanfeiStatements;
	static Testimony[] jinStatements;
	static Testimony[] geZhongStatements;
	static Testimony[] wangStatements;
	static Testimony[] guoStatements;
	static Testimony[] sunStatements;
//Variables
	private String text;
	/**
	 * Set to true only by checkResolved, and nothing in this class sets it back to false;
	 * isResolved returns this cached flag without rechecking any dependency.
	 */
	boolean resolved;
	/**
	 * Set to silentStatement in the constructor, so the lookup in resolveText stops there, because
	 * silentStatement has no dependencies and always resolves to its own text.
	 */
	private Testimony parent; //Its text is used while this testimony is unresolved.
	/**
	 * head and tail are either both null or both non-null; addDependent keeps tail on the last
	 * node so each append is constant time.
	 */
	private Link head; //First dependency in linked list of dependencies.
	private Link tail; //End of linked list.
	//When adding a dependency update this. Always add to the end.
	static Testimony[] keyStatements; //Key statements.
	
	/**
	 * The question arrays are plain static data; each one's length matches its speaker's statement
	 * array, for example 9 for baoQuestions and baoStatements.
	 */
	static String[] huangQuestions = {"\u8BE2\u95EE","\u8BE2\u95EE","\u5a01\u5413", "\u4f5b\u50cf",
									"\u6797\u9e4f\u4e3e", "\u6797\u798f",
									"\u6797\u5b89", "\u5305\u6c0f",
									"\u6797\u4e4b\u5e73", "\u753b\u50cf",
									"\u80ed\u8102", "\u8349\u836f"};
	static String[] baoQuestions = {"\u8BE2\u95EE","\u8BE2\u95EE","\u4eba\u53c2", "\u9ec4\u6c0f",
									"\u6797\u798f", "\u6797\u4e4b\u5e73",
									"\u738b\u5c0f\u987a", "\u94f6\u4e24",
									"\u80ed\u8102"};
	static String[] linZhipingQuestions = {"\u8BE2\u95EE","\u8BE2\u95EE","\u5a01\u5413", "\u753B\u50CF",
									"\u9ec4\u6c0f",	"\u6797\u5b89",
									"\u6797\u798f", "\u5305\u6c0f",
									};
	static String[] linFuQuestions = {"\u8BE2\u95EE","\u8BE2\u95EE","\u6253\u730E\u5DE5\u5177", "\u6797\u9e4f\u4e3e",
									"\u9ec4\u6c0f", "\u5305\u6c0f",
									"\u6797\u4e4b\u5e73",	"\u6797\u5b89",
									};
	static String[] linAnQuestions = {"\u8BE2\u95EE","\u8BE2\u95EE","\u6797\u9e4f\u4e3e", "\u6797\u4e4b\u5e73"};
	
	/**
	 * Six entries, matching the six slots of geZhanfeiStatements.
	 */
	static String[] geZhanfeiQuestions = {"\u8BE2\u95EE", "\u5a01\u5413",
									"\u6797\u9e4f\u4e3e", "\u8349\u836f",
									 "\u7389\u96d5", "\u5e10\u7c3f"};
	 
	static String[] jinQuestions = {"\u8BE2\u95EE","\u8BE2\u95EE","\u845b\u5fe0", "\u8349\u836f",
									"\u90ed\u5343", "\u80ed\u8102"};
									    
	static String[] geZhongQuestions = {"\u8BE2\u95EE", "\u8BE2\u95EE","\u5a01\u5413",
									"\u7389\u96d5", "\u8349\u836f",
									 "\u5b59\u53cb\u8d22"};
  
	static String[] wangQuestions = {"\u8BE2\u95EE","\u8BE2\u95EE","\u5a01\u5413", "\u94f6\u4e24",
									"\u5305\u6c0f"};

	static String[] guoQuestions = {"\u8BE2\u95EE","\u8BE2\u95EE","\u5a01\u5413", "\u80ed\u8102",
									"\u75C5\u4EBA\u8BB0\u5F55", "\u6797\u9e4f\u4e3e",
									"\u845B\u5C55\u98DE", "\u8349\u836f"};

	static String[] sunQuestions = {"\u8BE2\u95EE","\u8BE2\u95EE","\u5a01\u5413", "\u5e10\u7c3f",
									"\u845B\u5FE0", "\u6797\u9e4f\u4e3e",
									"\u845B\u5C55\u98DE"};

//Constructor
	Testimony(String text){
		// text may be null, as for blankStatement, emptyStatement and several per-speaker entries;
		// resolveText then returns null once the testimony is resolved.
		this.text = text;
		resolved = false; //Begins as unresolved.
		// With no dependencies, the first checkResolved call resolves this testimony at once.
		head = null; //Begins with no dependencies.
		tail = null; //Begins with no tail
		// Reads the static field at construction time, so silentStatement itself, built while that
		// field is still null, gets a null parent; every testimony created after it in initData
		// gets silentStatement.
		parent = silentStatement;
	} //end of Testimony(text)

//Methods
	final String resolveText(){
		// checkResolved runs on every call, so a testimony whose dependencies have resolved since
		// the last call switches to its own text here with no separate update step.
		if(checkResolved()){
			return text;}
		// Unresolved case: delegates to the parent, which for testimonies built after
		// silentStatement is silentStatement; its empty dependency list makes it return its own
		// text, so the recursion goes one level deep.
		return parent.resolveText();
	} //end of resolveText()
	
	/**
	 * Reads only the cached flag, so a testimony used as another's dependency counts as resolved
	 * only after its own checkResolved has run at least once, for instance through resolveText.
	 */
	public final boolean isResolved(){
		return resolved;
	} //end of isResolved()
	
	/**
	 * Walks the list from head and stops at the first dependency whose isResolved is false,
	 * leaving the flag unchanged. An empty list, or one where every dependency is resolved, sets
	 * resolved to true. Example: huangStatements[2] needs linZhipingStatements[3] and
	 * huangStatements[9]; if the first reports resolved and the second does not, the loop returns
	 * false on the second node.
	 */
	final boolean checkResolved(){
		Link node = head;
		while(node!=null){
			if(!node.getDependency().isResolved()){
				return false;
			}
			node = node.getNext();
		}
		// The flag latches here; no code in this class writes false to it afterwards.
		resolved=true;
		return true;
	} //end of checkResolved()
	
	/**
	 * Appends the argument at the tail, so dependencies are checked in the order they were added.
	 * The receiver is the testimony that waits: it stays unresolved until the argument reports
	 * resolved. A duplicate is stored again. A null is stored as is and only fails later, when
	 * checkResolved calls isResolved on it.
	 */
	final void addDependent(Discoverable dependency){
		// First dependency: the new node becomes both head and tail.
		if(head==null){
			head = new Link(dependency);
			tail = head;
			return;
		}
		tail.setNext(new Link(dependency));
		// Moves tail to the node just linked; setNext also returns that node, so assigning its
		// return value would do the same.
		tail = tail.getNext();
	} //end of addDependent()
						
//Initialization methods
	static final void initData(){
		// Created first so the constructor can give it to every testimony below as parent; it has
		// no dependencies, so it resolves on its first check.
		silentStatement = new Testimony("\u6211\u6ca1\u4ec0\u4e48\u597d\u8bf4\u7684\u3002");
		// blankStatement and emptyStatement both have null text. Once linkStatements gives them
		// dependencies, they show silentStatement's text until those resolve; after that
		// resolveText returns null.
		blankStatement = new Testimony(null);
		emptyStatement = new Testimony(null);
		
		
		// Twelve slots, the same count as huangQuestions.
		huangStatements = new Testimony[12];
		huangStatements[0] = new Testimony("\u9ec4\u6c0f\uff1a\u51fa\u4e8b\u90a3\u5929\uff0c\u6211\u4e00\u76f4\u5f85\u5728\u5bb6\u91cc\uff0c\u5feb\u5929\u9ed1\u4e86\u770b\u8001\u7237\u8fd8\u6ca1\u56de\u6765\uff0c\u5c31\u53bb\u7801\u5934\u627e\u8001\u7237\uff0c\u9047\u5230\u4e86\u6797\u5b89\u3002");
		
		huangStatements[1] = new Testimony("\u9ec4\u6c0f\uff1a\u8001\u5929\u662f\u516c\u5e73\u7684\uff0c\u6076\u4eba\u5fc5\u6709\u6076\u62a5\uff01");
		
		huangStatements[2] = new Testimony("\u9ec4\u6c0f\uff1a\u8fd9\u8bdd\u8bf4\u8d77\u6765\u53ef\u957f\u4e86\uff0c\u8fd9\u4e2a\u5973\u5b69\u672c\u6765\u662f\u57ce\u4e2d\u4e00\u4e2a\u5356\u5531\u7684\uff0c\u4e0d\u77e5\u600e\u4e48\u4e4b\u5e73\u5c31\u770b\u4e0a\u5979\u4e86\uff0c\u6211\u4eec\u6797\u5bb6\u54ea\u80fd\u8981\u8fd9\u6837\u7684\u5ab3\u5987\uff1f\u6211\u548c\u8001\u7237\u600e\u4e48\u529d\u4ed6\u4ed6\u90fd\u4e0d\u542c\uff0c\u8fd8\u56e0\u6b64\u72e0\u72e0\u6253\u4e86\u4ed6\u4e00\u987f\uff0c\u4ed6\u8868\u9762\u4e0a\u65ad\u7edd\u4e86\u548c\u90a3\u4e2a\u5973\u5b69\u7684\u5173\u7cfb\uff0c\u53ef\u6697\u5730\u91cc\u8fd8\u5077\u5077\u6765\u5f80\uff0c\u6709\u4e00\u6b21\u4e0d\u5c0f\u5fc3\u88ab\u6797\u5b89\u770b\u5230\u544a\u8bc9\u4e86\u8001\u7237\uff0c\u8001\u7237\u7ed9\u4e86\u90a3\u5973\u5b69\u4e9b\u94f6\u5b50\uff0c\u5a01\u80c1\u5979\u4e0d\u8bb8\u518d\u548c\u4e4b\u5e73\u6765\u5f80\uff0c\u90a3\u5973\u5b69\u4ece\u6b64\u5c31\u4e0d\u77e5\u53bb\u5411\u4e86\u3002\u4e4b\u5e73\u8fd8\u4e3a\u6b64\u548c\u6211\u4eec\u5927\u95f9\u4e86\u4e00\u756a\u2026");
		
		huangStatements[3] = new Testimony("\u9ec4\u6c0f\uff1a\u8001\u7237\u751f\u524d\u6bcf\u5929\u90fd\u5728\u6b64\u7977\u544a\uff0c\u5634\u91cc\u8fd8\u5ff5\u5ff5\u6709\u8bcd\uff0c\u4e0d\u77e5\u9053\u5728\u8bf4\u4e9b\u4ec0\u4e48\u3002");
		
		huangStatements[4] = new Testimony("\u9ec4\u6c0f\uff1a\u8001\u7237\u5e73\u65f6\u5f85\u4eba\u548c\u5584\uff0c\u4ece\u4e0d\u4e0e\u4eba\u7ed3\u6028\uff0c\u548c\u845b\u8001\u7237\u76f8\u4ea4\u591a\u5e74\u4e86\uff0c\u6211\u4e0d\u76f8\u4fe1\u662f\u4ed6\u4f1a\u4e0b\u6b64\u6bd2\u624b\u3002");
		
		huangStatements[5] = new Testimony("\u9ec4\u6c0f\uff1a\u8001\u7237\u5e73\u65f6\u751f\u610f\u5f88\u5fd9\uff0c\u6797\u5bb6\u5927\u5927\u5c0f\u5c0f\u7684\u4e8b\u90fd\u662f\u6797\u798f\u6253\u70b9\u7684\u3002");
		
		huangStatements[6] = new Testimony("\u9ec4\u6c0f\uff1a\u8fd9\u5b69\u5b50\u5fe0\u539a\u8001\u5b9e\uff0c\u5bf9\u8001\u7237\u7684\u8bdd\u4ece\u6765\u90fd\u662f\u8a00\u542c\u8ba1\u4ece\u3002");
		
		huangStatements[7] = new Testimony("\u9ec4\u6c0f\uff1a\u6211\u770b\u5979\u6574\u5929\u548c\u90a3\u4e2a\u8239\u592b\u738b\u5c0f\u987a\u7709\u6765\u773c\u53bb\u7684\uff0c\u80af\u5b9a\u5fc3\u6000\u4e0d\u8f68\uff0c\u8001\u7237\u6ca1\u51c6\u5c31\u662f\u4ed6\u4eec\u5bb3\u6b7b\u7684\uff01");
		
		huangStatements[8] = new Testimony("\u9ec4\u6c0f\uff1a\u6211\u513f\u5b50\u53ef\u662f\u57ce\u4e2d\u6709\u540d\u7684\u624d\u5b50\uff0c\u5c06\u6765\u6797\u5bb6\u5c31\u6307\u671b\u4ed6\u4e86\u3002");
		
		huangStatements[9] = new Testimony("\u9ec4\u6c0f\uff1a\u5927\u6982\u662f\u4e4b\u5e73\u81ea\u5df1\u753b\u7684\u5427\u2026");
		
		huangStatements[10] = new Testimony("\u9ec4\u6c0f\uff1a\u6211\u4ece\u6765\u4e0d\u7528\u8fd9\u79cd\u4e1c\u897f\uff01");
		
		// Null text; linkStatements makes it wait on two Dialogue scripts, so it shows
		// silentStatement's text until both resolve and null afterwards.
		huangStatements[11] = new Testimony(null);
		
		baoStatements = new Testimony[9];
		baoStatements[0] = new Testimony("\u5305\u6c0f\uff1a\u51fa\u4e8b\u90a3\u5929\uff0c\u6211\u53bb\u901b\u96c6\u5e02\u4e86\uff0c\u56de\u6765\u5c31\u542c\u5230\u8001\u7237\u9047\u5bb3\u7684\u5669\u8017\u3002");
		
		baoStatements[1] = new Testimony("\u5305\u6c0f\uff1a\u542c\u8bf4\u662f\u90ed\u5927\u592b\u4e0e\u91d1\u6c0f\u79c1\u901a\u5bb3\u6b7b\u4e86\u845b\u8001\u7237\uff0c\u4e0d\u77e5\u9053\u662f\u771f\u662f\u5047\u3002");
		
		baoStatements[2] = new Testimony("\u5305\u6c0f\uff1a\u6211\u524d\u6bb5\u65f6\u95f4\u8eab\u4f53\u4e0d\u597d\uff0c\u8fd9\u662f\u8001\u7237\u7684\u597d\u53cb\u90ed\u5927\u592b\u9001\u7ed9\u6211\u7684\u3002");
		
		baoStatements[3] = new Testimony("\u5305\u6c0f\uff1a\u5979\u4e0d\u5c31\u662f\u7ed9\u6797\u5bb6\u751f\u4e86\u4e2a\u513f\u5b50\u561b\uff01\u8981\u662f\u8001\u7237\u5728\uff0c\u6211\u4e5f\u2026");
		
		baoStatements[4] = new Testimony("\u5305\u6c0f\uff1a\u81ea\u4ee5\u4e3a\u5728\u6797\u5bb6\u5f85\u4e86\u591a\u5e74\uff0c\u5c31\u501a\u8001\u5356\u8001\uff0c\u8fde\u8001\u7237\u4e5f\u4e0d\u653e\u5728\u773c\u91cc\uff0c\u4e0a\u6b21\u56e0\u4e3a\u7b97\u9519\u8d26\u8001\u7237\u8bf4\u4e86\u4ed6\u51e0\u53e5\u4ed6\u7adf\u7136\u5dee\u70b9\u548c\u8001\u7237\u7ffb\u8138\u3002");
		
		baoStatements[5] = new Testimony("\u5305\u6c0f\uff1a\u6574\u5929\u5c31\u77e5\u9053\u559d\u9152\u800d\u95f9\uff0c\u597d\u50cf\u522b\u4eba\u90fd\u6b20\u4ed6\u4ec0\u4e48\u4f3c\u7684\uff01");
		
		baoStatements[6] = new Testimony("\u5305\u6c0f\uff1a\u5c0f\u987a\u673a\u7075\u53c8\u52e4\u5feb\uff0c\u8001\u7237\u5e73\u65f6\u505a\u751f\u610f\u90fd\u662f\u96c7\u4ed6\u7684\u8239\u7684\u3002");
		
		baoStatements[7] = new Testimony("\u5305\u6c0f\uff1a\u8fd9\u2026\u662f\u6211\u7ed9\u5c0f\u987a\u7684\uff0c\u90a3\u53c8\u600e\u4e48\u4e86\uff1f\u6211\u548c\u5c0f\u987a\u9752\u6885\u7af9\u9a6c\uff0c\u8981\u4e0d\u662f\u4e3a\u4e86\u6211\u7239\u5a18\u8fc7\u4e0a\u597d\u65e5\u5b50\u6211\u624d\u4e0d\u4f1a\u5ac1\u5230\u6797\u5bb6\uff01");
		
		baoStatements[8] = new Testimony("\u5305\u6c0f\uff1a\u770b\u8d77\u6765\u4e0d\u9519\u561b\uff01\u4f60\u4ece\u54ea\u91cc\u5f04\u6765\u7684\uff1f");
		
		linZhipingStatements = new Testimony[8];
		linZhipingStatements[0] = new Testimony("\u6797\u4e4b\u5e73\uff1a\u5f53\u5929\u6211\u53bb\u548c\u51e0\u4e2a\u670b\u53cb\u559d\u9152\u4e86\uff0c\u540e\u6765\u559d\u9189\u4e86\uff0c\u5f88\u665a\u624d\u56de\u5bb6\u3002");
		
		linZhipingStatements[1] = new Testimony("\u6797\u4e4b\u5e73\uff1a\u6211\u770b\u59d3\u845b\u7684\u662f\u754f\u7f6a\u81ea\u6740\u5427\uff01");
		
		// Another null-text entry; linkStatements makes it wait on linZhipingStatements[5] and
		// huangStatements[2].
		linZhipingStatements[2] = new Testimony(null);
		
		linZhipingStatements[3] = new Testimony("\u6797\u4e4b\u5e73\uff1a\u8fc7\u53bb\u7684\u4e8b\u6211\u4e0d\u60f3\u518d\u63d0\u3002");
		
		linZhipingStatements[4] = new Testimony("\u6797\u4e4b\u5e73\uff1a\u600e\u4e48\uff0c\u4f60\u8fde\u6211\u5988\u4e5f\u6000\u7591\u5417\uff1f");
		
		linZhipingStatements[5] = new Testimony("\u6797\u4e4b\u5e73\uff1a\u522b\u770b\u4ed6\u8868\u9762\u4e0a\u8001\u5b9e\u5df4\u4ea4\uff0c\u5176\u5b9e\u5f88\u6709\u5fc3\u8ba1\u3002\u4ed6\u80af\u5b9a\u662f\u4e3a\u4e86\u90a3\u4e94\u767e\u4e24\u94f6\u5b50\uff0c\u5bb3\u6b7b\u4e86\u6211\u7239\uff01");
		
		linZhipingStatements[6] = new Testimony("\u6797\u4e4b\u5e73\uff1a\u8fd9\u5bb6\u4f19\u603b\u662f\u4ee5\u6743\u8c0b\u79c1\uff0c\u4e0d\u77e5\u9053\u9a97\u4e86\u6211\u4eec\u5bb6\u591a\u5c11\u94b1\u5462\uff01");
		
		linZhipingStatements[7] = new Testimony("\u6797\u4e4b\u5e73\uff1a\u5979\u4ee5\u4e3a\u6709\u70b9\u59ff\u8272\u5c31\u60f3\u53d6\u4ee3\u6211\u5988\u7684\u4f4d\u7f6e\uff0c\u505a\u68a6\uff01");
		
		linFuStatements = new Testimony[8];
		linFuStatements[0] = new Testimony("\u6797\u798f\uff1a\u6211\u4e00\u6574\u5929\u90fd\u5f85\u5728\u5bb6\u91cc\u5904\u7406\u5bb6\u52a1\u3002");
		
		linFuStatements[1] = new Testimony("\u6797\u798f\uff1a\u4e24\u4ef6\u6848\u5b50\u4f1a\u4e0d\u4f1a\u6709\u4ec0\u4e48\u5173\u8054\u5462\u3002");
		
		linFuStatements[2] = new Testimony("\u6797\u798f\uff1a\u6211\u5e73\u65f6\u5bb6\u52a1\u7e41\u5fd9\uff0c\u552f\u4e00\u7684\u4e1a\u4f59\u7231\u597d\u5c31\u662f\u6253\u730e\u3002 ");
		
		linFuStatements[3] = new Testimony("\u6797\u798f\uff1a\u59d3\u845b\u7684\u5b9e\u5728\u592a\u5fc3\u72e0\u624b\u8fa3\u4e86\uff0c\u5984\u8001\u7237\u90a3\u4e48\u4fe1\u4efb\u4ed6\uff01");
		
		linFuStatements[4] = new Testimony("\u6797\u798f\uff1a\u81ea\u4ece\u4e8c\u592a\u592a\u8fc7\u95e8\u540e\uff0c\u8001\u7237\u5bf9\u5927\u592a\u592a\u5c31\u8d8a\u6765\u8d8a\u51b7\u6f20\u4e86\u3002");
		
		linFuStatements[5] = new Testimony("\u6797\u798f\uff1a\u542c\u8bf4\u5305\u6c0f\u548c\u90a3\u4e2a\u8239\u592b\u738b\u5c0f\u987a\u6709\u67d3\uff0c\u4e0d\u77e5\u9053\u662f\u771f\u662f\u5047\u3002\u4e0d\u8fc7\u6211\u6709\u4e00\u6b21\u770b\u5230\u5305\u6c0f\u5077\u5077\u62ff\u4e86\u5305\u94f6\u5b50\u53bb\u6e2f\u53e3\u3002");
		
		linFuStatements[6] = new Testimony("\u6797\u798f\uff1a\u81ea\u4ece\u90a3\u4e2a\u5973\u5b50\u88ab\u8001\u7237\u8d76\u8d70\u540e\uff0c\u5c11\u7237\u7684\u813e\u6c14\u5c31\u53d8\u5f97\u5f88\u53e4\u602a\u4e86\uff0c\u548c\u8001\u7237\u3001\u592a\u592a\u7684\u5173\u7cfb\u4e5f\u4e00\u76f4\u4e0d\u597d");
		
		linFuStatements[7] = new Testimony("\u6797\u798f\uff1a\u8fd9\u5b69\u5b50\u5f88\u806a\u660e\uff0c\u4ece\u5c0f\u5c31\u8ddf\u6211\u5b66\u4e60\u6253\u730e\uff0c\u90a3\u4e9b\u6253\u730e\u5de5\u5177\u6bd4\u6211\u7528\u7684\u8fd8\u719f\u7ec3\u3002");
		
		linAnStatements = new Testimony[4];
		linAnStatements[0] = new Testimony("\u6797\u5b89\uff1a\u8001\u7237\u8d70\u540e\uff0c\u6211\u5728\u9644\u8fd1\u901b\u4e86\u901b\uff0c\u5c31\u5230\u65c1\u8fb9\u7684\u8336\u9986\u559d\u8336\uff0c\u4e00\u76f4\u5230\u592a\u592a\u6765\u3002");
		
		linAnStatements[1] = new Testimony("\u6797\u5b89\uff1a\u96be\u9053\u6740\u5bb3\u8001\u7237\u7684\u4e0d\u662f\u845b\u8001\u7237\uff1f");
		
		linAnStatements[2] = new Testimony("\u6797\u5b89\uff1a\u8001\u7237\u662f\u4e2a\u5927\u597d\u4eba\uff01\u4e3a\u4ec0\u4e48\u597d\u4eba\u603b\u662f\u4e0d\u5f97\u597d\u62a5\uff01");
		
		linAnStatements[3] = new Testimony("\u6797\u5b89\uff1a\u8001\u7237\u4e0d\u5728\u4e86\uff0c\u4eca\u540e\u6211\u8981\u597d\u597d\u7167\u987e\u5c11\u7237\u548c\u592a\u592a\u3002");
		
		geZhanfeiStatements = new Testimony[6];
		geZhanfeiStatements[0] = new Testimony("\u845b\u5c55\u98de\uff1a\u90a3\u5929\u6211\u5e26\u7740\u845b\u5fe0\u6309\u65f6\u5230\u8fbe\u89c1\u9762\u5730\u70b9\uff0c\u7b49\u4e86\u4e00\u6bb5\u65f6\u95f4\u6ca1\u89c1\u6797\u5144\uff0c\u6211\u4eec\u5c31\u81ea\u5df1\u53bb\u8fdb\u8d27\u4e86\u3002");
		
		// Null text, gated on Dialogue.scripts[3] and geZhanfeiStatements[5].
		geZhanfeiStatements[1] = new Testimony(null);
		
		geZhanfeiStatements[2] = new Testimony("\u845b\u5c55\u98de\uff1a\u6211\u548c\u6797\u5144\u76f8\u4ea4\u591a\u5e74\uff0c\u600e\u4e48\u4f1a\u5bb3\u4ed6\u5462\uff01\u4e00\u5b9a\u662f\u6709\u4eba\u6545\u610f\u9677\u5bb3\u6211\uff01");
		
		geZhanfeiStatements[3] = new Testimony("\u845b\u5c55\u98de\uff1a\u6211\u60a3\u6709\u5934\u75db\u75c5\uff0c\u5e38\u5e74\u79bb\u4e0d\u5f00\u8fd9\u4e9b\u836f\u3002");
		
		geZhanfeiStatements[4] = new Testimony("\u845b\u5c55\u98de\uff1a\u679c\u7136\u662f\u7a00\u4e16\u73cd\u5b9d\uff0c\u4f60\u4ece\u54ea\u91cc\u5f04\u6765\u7684\uff1f");
		
		geZhanfeiStatements[5] = new Testimony("\u845b\u5c55\u98de\uff1a\u6700\u8fd1\u751f\u610f\u597d\uff0c\u6211\u5c31\u591a\u8fdb\u4e86\u4e9b\u8d27\uff0c\u6211\u53ef\u6ca1\u770b\u5230\u6797\u5144\u7684\u94f6\u5b50\u3002");
		
		jinStatements = new Testimony[6];
		jinStatements[0] = new Testimony("\u91d1\u6c0f\uff1a\u6211\u5bb6\u8001\u7237\u8fde\u6740\u9e21\u90fd\u4e0d\u6562\uff0c\u66f4\u522b\u63d0\u6740\u4eba\u4e86\uff01");
		
		jinStatements[1] = new Testimony("\u91d1\u6c0f\uff1a\u662f\u8c01\u8fd9\u4e48\u72e0\u5fc3\uff0c\u975e\u8981\u5236\u8001\u7237\u4e8e\u6b7b\u5730\u5462\uff1f");
		
		jinStatements[2] = new Testimony("\u91d1\u6c0f\uff1a\u845b\u5fe0\u662f\u8001\u7237\u5f53\u5e74\u5728\u8857\u4e0a\u6361\u56de\u6765\u7684\uff0c\u6211\u4eec\u628a\u4ed6\u5f53\u6210\u81ea\u5df1\u7684\u513f\u5b50\u4e00\u6837\u3002");
		
		jinStatements[3] = new Testimony("\u91d1\u6c0f\uff1a\u8fd9\u836f\u662f\u6211\u4eb2\u81ea\u7ed9\u8001\u7237\u71ac\u597d\u5e76\u9001\u53bb\u7684\uff0c\u600e\u4e48\u4f1a\u6709\u6bd2\u5462\uff1f");
		
		jinStatements[4] = new Testimony("\u91d1\u6c0f\uff1a\u90ed\u5927\u592b\u4e0d\u4f1a\u4e0b\u6bd2\u7684\uff0c\u8001\u7237\u7684\u836f\u4e00\u76f4\u662f\u4ed6\u5f00\u7684\uff0c\u4ece\u6765\u90fd\u6ca1\u6709\u8fc7\u95ee\u9898\u3002");
		
		jinStatements[5] = new Testimony("\u91d1\u6c0f\uff1a\u4f60\u600e\u4e48\u4f1a\u6709\u6211\u7684\u80ed\u8102\u5462\uff1f");
		
		geZhongStatements = new Testimony[6];
		geZhongStatements[0] = new Testimony("\u845b\u5fe0\uff1a\u6211\u548c\u8001\u7237\u6ca1\u7b49\u5230\u6797\u8001\u7237\uff0c\u5c31\u53bb\u8fdb\u8d27\u4e86\u3002");
		
		geZhongStatements[1] = new Testimony("\u845b\u5fe0\uff1a\u8001\u7237\u6b7b\u7684\u771f\u51a4\u6789\uff01");
		
		// Null text, gated on geZhongStatements[3] and geZhanfeiStatements[4].
		geZhongStatements[2] = new Testimony(null);
		
		geZhongStatements[3] = new Testimony("\u845b\u5fe0\uff1a\u8fd9\u2026\u662f\u6211\u7684\u5bb6\u4f20\u4e4b\u5b9d\u3002");
		
		geZhongStatements[4] = new Testimony("\u845b\u5fe0\uff1a\u8fd9\u836f\u90fd\u662f\u6d4e\u4e16\u5802\u7684\u90ed\u5927\u592b\u7ed9\u8001\u7237\u5f00\u7684\u3002");
		
		geZhongStatements[5] = new Testimony("\u845b\u5fe0\uff1a\u4ed6\u8ddf\u6211\u4eec\u8001\u7237\u548c\u6797\u8001\u7237\u76f8\u4ea4\u591a\u5e74\uff0c\u7ecf\u5e38\u5728\u4e00\u8d77\u559d\u9152\u804a\u5929\u3002");
		
		wangStatements = new Testimony[5];
		wangStatements[0] = new Testimony("\u738b\u5c0f\u987a\uff1a\u90a3\u5929\u6211\u4eb2\u773c\u770b\u7740\u6797\u8001\u7237\u4e0a\u5cb8\u7684\u3002");
		
		wangStatements[1] = new Testimony("\u738b\u5c0f\u987a\uff1a\u4e00\u5b9a\u662f\u6740\u5bb3\u6797\u8001\u7237\u7684\u51f6\u624b\u5ac1\u7978\u7ed9\u845b\u8001\u7237\uff0c\u73b0\u5728\u53c8\u6740\u4eba\u706d\u53e3\u3002");
		
		// Null text, gated on baoStatements[7] and wangStatements[3].
		wangStatements[2] = new Testimony(null);
		
		wangStatements[3] = new Testimony("\u738b\u5c0f\u987a\uff1a\u8fd9\u4e9b\u94f6\u5b50\u53ef\u662f\u6211\u7684\u5168\u90e8\u5bb6\u5e95\uff0c\u662f\u6211\u8f9b\u8f9b\u82e6\u82e6\u8d5a\u6765\u7684\uff01");
		
		wangStatements[4] = new Testimony("\u738b\u5c0f\u987a\uff1a\u5979\u2026\u4e0e\u6211\u6709\u4ec0\u4e48\u5173\u7cfb\u5417\uff1f\u4f60\u4e0d\u8981\u542c\u4fe1\u5916\u9762\u7684\u98ce\u8a00\u98ce\u8bed\uff01\u6797\u5bb6\u6211\u53ef\u5f97\u7f6a\u4e0d\u8d77\u3002");

		guoStatements = new Testimony[8];
		guoStatements[0] = new Testimony("\u90ed\u5343\uff1a\u6797\u8001\u7237\u7684\u6b7b\u8ba9\u611f\u5230\u5f88\u75db\u5fc3\uff0c\u5927\u4eba\u60a8\u53ef\u8981\u5c3d\u5feb\u6293\u5230\u51f6\u624b\u554a\uff01");
		
		guoStatements[1] = new Testimony("\u90ed\u5343\uff1a\u5269\u4e0b\u845b\u592a\u592a\u4e00\u4e2a\u4eba\u5b64\u82e6\u4f36\u4ec3\u7684\uff0c\u771f\u53ef\u601c\uff01");
		
		// Null text, gated on jinStatements[5] and guoStatements[7].
		guoStatements[2] = new Testimony(null);
		
		guoStatements[3] = new Testimony("\u90ed\u5343\uff1a\u8fd9\u2026\u662f\u4e0a\u6b21\u4e00\u4e2a\u75c5\u4eba\u5fd8\u5728\u8fd9\u91cc\u7684\u3002");
		
		guoStatements[4] = new Testimony("\u90ed\u5343\uff1a\u6211\u4e00\u76f4\u628a\u5b83\u653e\u5728\u5916\u5c4b\u7684\u684c\u4e0a\u3002");
		
		guoStatements[5] = new Testimony("\u90ed\u5343\uff1a\u6797\u8001\u7237\u5e73\u65f6\u8eab\u4f53\u5f88\u597d\uff0c\u4e0d\u8fc7\u597d\u50cf\u6709\u4e9b\u6655\u8239\u3002");
		
		guoStatements[6] = new Testimony("\u90ed\u5343\uff1a\u845b\u8001\u7237\u6709\u5f88\u4e25\u91cd\u7684\u5934\u75db\u75c5\uff0c\u5982\u679c\u4e0d\u5b9a\u671f\u670d\u836f\u5c31\u4f1a\u53d1\u4f5c\u3002");
		
		guoStatements[7] = new Testimony("\u90ed\u5343\uff1a\u662f\u6211\u5f00\u7684\u836f\uff0c\u53ef\u662f\u6211\u4e0e\u845b\u8001\u7237\u65e0\u51a4\u65e0\u4ec7\uff0c\u4e3a\u4ec0\u4e48\u8981\u5bb3\u4ed6\u5462\uff1f");
		
		sunStatements = new Testimony[7];
		sunStatements[0] = new Testimony("\u5b59\u53cb\u8d22\uff1a\u6797\u9e4f\u4e3e\u7684\u6b7b\u662f\u672c\u57ce\u4e00\u5927\u635f\u5931\u554a\uff01\u90a3\u5929\u845b\u5c55\u98de\u786e\u5b9e\u662f\u4e00\u4e2a\u4eba\u6765\u7684\u3002");
		
		sunStatements[1] = new Testimony("\u5b59\u53cb\u8d22\uff1a\u6ca1\u4e86\u6797\u845b\u4e8c\u4eba\uff0c\u6211\u7684\u751f\u610f\u53ef\u5dee\u591a\u4e86\uff01");
		
		// Null text, gated on three statements: huangStatements[3], geZhongStatements[5] and
		// sunStatements[6].
		sunStatements[2] = new Testimony(null);
		
		sunStatements[3] = new Testimony("\u5b59\u53cb\u8d22\uff1a\u4ee5\u524d\u90fd\u662f\u4ed6\u548c\u6797\u9e4f\u4e3e\u6bcf\u4eba\u5404\u8fdb\u4e94\u767e\u4e24\u7684\u8d27\uff0c\u8fd9\u6b21\u4ed6\u81ea\u5df1\u8fdb\u4e86\u4e00\u5343\u4e24\uff0c\u4e0d\u77e5\u9053\u662f\u4e0d\u662f\u4e0e\u6797\u9e4f\u4e3e\u7684\u6b7b\u6709\u5173\u2026");
		
		sunStatements[4] = new Testimony("\u5b59\u53cb\u8d22\uff1a\u845b\u5c55\u98de\u6765\u89c1\u6211\u65f6\u53ea\u6709\u4ed6\u81ea\u5df1\uff0c\u4e0d\u8fc7\u4e5f\u8bb8\u845b\u5fe0\u5728\u5916\u9762\u7b49\u4ed6\u3002");
		
		sunStatements[5] = new Testimony("\u5b59\u53cb\u8d22\uff1a\u4ed6\u6bd4\u845b\u5c55\u98de\u4e3a\u4eba\u8bda\u4fe1\uff0c\u6797\u5bb6\u7684\u751f\u610f\u4e5f\u4e00\u76f4\u6bd4\u845b\u5bb6\u597d\u3002");
		
		sunStatements[6] = new Testimony("\u5b59\u53cb\u8d22\uff1a\u6211\u548c\u4ed6\u53ea\u6709\u751f\u610f\u5f80\u6765\uff0c\u4e0d\u662f\u7279\u522b\u719f\u3002");
		
		// Eighteen slots, each assigned below from one per-speaker slot, so every entry is the
		// same Testimony as its source and shares its resolved flag.
		keyStatements = new Testimony[18];
		// Entries follow the order in which the speaker arrays are declared; linAnStatements
		// contributes none.
		keyStatements[0] = huangStatements[2];
		keyStatements[1] = huangStatements[3];
		keyStatements[2] = huangStatements[7];
		keyStatements[3] = huangStatements[9];
		keyStatements[4] = baoStatements[7];
		keyStatements[5] = linZhipingStatements[3];
		keyStatements[6] = linZhipingStatements[5];
		keyStatements[7] = linFuStatements[5];
		keyStatements[8] = geZhanfeiStatements[4];
		keyStatements[9] = geZhanfeiStatements[5];
		keyStatements[10] = jinStatements[5];
		keyStatements[11] = geZhongStatements[3];
		keyStatements[12] = geZhongStatements[4];
		keyStatements[13] = geZhongStatements[5];
		keyStatements[14] = wangStatements[3];
		keyStatements[15] = guoStatements[7];
		keyStatements[16] = sunStatements[3];
		keyStatements[17] = sunStatements[6];
	}//end of initData
	
	/**
	 * Must run after initData, because it indexes the per-speaker arrays and the blank and empty
	 * statements. It must also run after Dialogue.scripts and Clue.clues are filled: a null array
	 * throws NullPointerException here, while a null entry is accepted and only fails when
	 * checkResolved reaches it.
	 */
	static final void linkStatements(){//Any statement that depends on another must be added as a dependent of the statement it depends on.
		//Huang
		huangStatements[2].addDependent(linZhipingStatements[3]);
		huangStatements[2].addDependent(huangStatements[9]);
		// Chains form here: linFuStatements[6] waits on huangStatements[2], which itself waits on
		// two statements. Because isResolved reads cached flags, the lower levels must each be
		// checked first, before linFuStatements[6] can resolve.
		linFuStatements[6].addDependent(huangStatements[2]);
		linZhipingStatements[2].addDependent(linZhipingStatements[5]);
		linZhipingStatements[2].addDependent(huangStatements[2]);
		baoStatements[6].addDependent(huangStatements[7]);
		// Another two-level chain: baoStatements[7] waits on linFuStatements[5], and
		// wangStatements[2] then waits on baoStatements[7].
		baoStatements[7].addDependent(linFuStatements[5]);
		wangStatements[2].addDependent(baoStatements[7]);
		wangStatements[2].addDependent(wangStatements[3]);
		geZhongStatements[2].addDependent(geZhongStatements[3]);
		geZhongStatements[2].addDependent(geZhanfeiStatements[4]);
		// geZhanfeiStatements[5] waits on sunStatements[3], and geZhanfeiStatements[1] below needs
		// geZhanfeiStatements[5], so sunStatements[3] must be checked before either can resolve.
		geZhanfeiStatements[5].addDependent(sunStatements[3]);
		// Dialogue.scripts entries are passed as Discoverable dependencies and sit in the same
		// list as testimonies.
		geZhanfeiStatements[1].addDependent(Dialogue.scripts[3]);
		geZhanfeiStatements[1].addDependent(geZhanfeiStatements[5]);
		// emptyStatement has no text; it resolves only after scripts 1, 2 and 4 all report
		// resolved.
		emptyStatement.addDependent(Dialogue.scripts[1]);
		emptyStatement.addDependent(Dialogue.scripts[2]);
		emptyStatement.addDependent(Dialogue.scripts[4]);
		// Dialogue.scripts[5] gates three statements: geZhongStatements[4], jinStatements[3] and
		// geZhongStatements[5]. geZhongStatements[4] in turn gates jinStatements[4] and
		// guoStatements[7], and guoStatements[7] gates guoStatements[2].
		geZhongStatements[4].addDependent(Dialogue.scripts[5]);
		jinStatements[3].addDependent(Dialogue.scripts[5]);
		jinStatements[4].addDependent(geZhongStatements[4]);
		guoStatements[7].addDependent(geZhongStatements[4]);
		// guoStatements[2] needs both jinStatements[5], which has no dependencies, and
		// guoStatements[7], which waits on geZhongStatements[4].
		guoStatements[2].addDependent(jinStatements[5]);
		guoStatements[2].addDependent(guoStatements[7]);
		geZhongStatements[5].addDependent(Dialogue.scripts[5]);
		sunStatements[2].addDependent(huangStatements[3]);
		sunStatements[2].addDependent(geZhongStatements[5]);
		sunStatements[2].addDependent(sunStatements[6]);
		
		// huangStatements[11], the null-text last entry of its array, waits on scripts 6 and 7.
		huangStatements[11].addDependent(Dialogue.scripts[6]);
		huangStatements[11].addDependent(Dialogue.scripts[7]);

		// blankStatement is the only receiver that waits on Clue.clues entries: clues 7 and 11,
		// plus scripts[8].
		blankStatement.addDependent(Clue.clues[7]);
		blankStatement.addDependent(Clue.clues[11]);
		blankStatement.addDependent(Dialogue.scripts[8]);
	}//end of linkStatements
}
