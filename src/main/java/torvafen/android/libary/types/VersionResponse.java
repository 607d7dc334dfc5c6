/*
 * Plain mutable bean that carries version data: a relative path, a version string, revision and
 * minimum-support integers, a build time, and release picture and note strings. Each field has one
 * getter and one setter, and no field depends on another.
 */
package torvafen.android.libary.types;

public class VersionResponse{
	
	/**
	 * Every field starts at its Java default, null for strings and 0 for numbers, until its setter
	 * runs. No setter checks or changes the value it is given.
	 */
	private String relativePath;
	private String version;
	private int revision;
	private int minSupport;
	private long buildTime;
	private String releasePicture;
	private String releaseNote;
	
	public String getRelativePath() {
		return relativePath;
	}
	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getRevision() {
		return revision;
	}
	public void setRevision(int revision) {
		this.revision = revision;
	}
	public int getMinSupport() {
		return minSupport;
	}
	public void setMinSupport(int minSupport) {
		this.minSupport = minSupport;
	}
	public long getBuildTime() {
		return buildTime;
	}
	public void setBuildTime(long buildTime) {
		this.buildTime = buildTime;
	}
	public String getReleasePicture() {
		return releasePicture;
	}
	public void setReleasePicture(String releasePicture) {
		this.releasePicture = releasePicture;
	}
	public String getReleaseNote() {
		return releaseNote;
	}
	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}
}
