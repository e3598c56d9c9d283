package vo;

/**
 * One entry of the results' file combo box: the name shown and the file behind it.
 */
public class MyViewResultFile {
	private String name;
	private MyFile myFile;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MyFile getMyFile() {
		return myFile;
	}

	public void setMyFile(MyFile myFile) {
		this.myFile = myFile;
	}

	public String toString() {
		return name;
	}
}
