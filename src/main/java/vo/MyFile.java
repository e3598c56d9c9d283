package vo;

/**
 * A file chosen for sequencing: its path, the post name the user gives it and a name.
 * Tables show the object itself, so toString gives the name when one is set, else the path.
 */
public class MyFile {
	private String path;
	private String postName;
	private String name;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return name != null ? name : path;
	}
}
