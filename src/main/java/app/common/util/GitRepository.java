/*
 * Wraps a JGit working copy at localPath, opening the repository afresh in each method and using a
 * fixed remote URL and credentials. isRepoPresent treats a non-empty folder whose history cannot
 * be read as broken and deletes it, so a later clone can start clean. cloneBranch fetches a
 * branch, addAndCommit and push send local work up, pull brings remote work down, and reset and
 * clean discard local edits. Failures are printed and returned as false or null, except push,
 * which throws, and pull, which returns nothing.
 */
package app.common.util;

import media.ffmpeg.VideoConcatUtils;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.PullCommand;
import org.eclipse.jgit.api.PullResult;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.transport.PushResult;
import org.eclipse.jgit.transport.RemoteRefUpdate;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;

public class GitRepository {  
	public String url = "https://gitee.com/example-user/invite_data.git";
	public String localPath = "D:\\tmp\\jgit_tmp";
	public String username = "example-user";
	public String password = "YOUR_PASSWORD";
	/**
	 * Built once in the constructor from username and password, so changing those fields
	 * afterwards does not affect authentication.
	 */
	public UsernamePasswordCredentialsProvider credentialsProvider;
	/**
	 * Creates the directory when absent and stores its absolute form in place of the default
	 * localPath.
	 */
	public GitRepository(String localPath) {  
		super();
		credentialsProvider = new UsernamePasswordCredentialsProvider(username, password);  
		File file = new File(localPath);
		if(!file.exists()) {
			file.mkdirs();
		}
		this.localPath = file.getAbsolutePath();
	}  
	
	public boolean isRepoPresent() {
		File file = new File(localPath);
		if(!file.exists()) {
			return false;
		}else if(file.list().length<=0) {
			return false;
		}
		// log() returns null when the folder cannot be opened as a repository or its history
		// cannot be walked, and that case wipes the directory.
		List<RevCommit> list = this.log();
		if(list==null) {
			VideoConcatUtils.deleteDir(file);
			return false;
		}
		return true;
	}

	/**  
	 * 更新文件
	 */  
	public boolean addAndCommit(String filePath,String commitMerks) {  
		// try-with-resources closes the repository handle once the commit finishes.
		try (Git git = Git.open(new File(localPath))) {
			// filePath is a pattern relative to the working tree root, as JGit's add command
			// expects.
			git.add().addFilepattern(filePath).call();  
			git.commit().setMessage(commitMerks).call();  
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}  
	
	/**  
	 * 克隆远程分支到本地仓库 
	 * @param branchName 分支名
	 * @param targetPath 本地目录
	 */ 
	public boolean cloneBranch(String branchName,String targetPath) {  
		try {  
			// Clones into targetPath, not localPath, so filling the managed folder means passing
			// localPath here.
			Git git = Git.cloneRepository().
					setURI(url).  
					setDirectory(new File(targetPath)).  
					setCredentialsProvider(credentialsProvider).  
					setBranch(branchName).  
					call();  
			git.close();
		}catch (GitAPIException e) {  
			e.printStackTrace();  
			return false;
		}  
		return true;
	}  
	
	/**  
	 * 重置本地仓库的改变 
	 */  
	public boolean clean() {  
		try {  
			Git git = Git.open(new File(localPath));  
			// clean removes untracked files only; changes to tracked files are undone by reset.
			git.clean().call();  
		}catch (Exception e) {
			e.printStackTrace();  
			return false;
		}   
		return true;
	}  
	
	public List<RevCommit> log(){
		List<RevCommit> returnList = null;
		try (Git git = Git.open(new File(localPath))) {
			// the hard reset is configured here but never executed
			git.reset().setMode(ResetCommand.ResetType.HARD);

			// Walks history from HEAD, newest commit first, copying every entry into the list.
			Iterator<RevCommit> logs = git.log().call().iterator();
			returnList = new LinkedList<RevCommit>();
			while (logs.hasNext()) {
				returnList.add(logs.next());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return returnList;
	}
	/**  
	 * 从远程仓库上拉代码到本地仓库 
	 */  
	public void pull() {  
		try {  
			Git git = Git.open(new File(localPath));
			PullCommand pcmd = git.pull();
			pcmd.setCredentialsProvider(credentialsProvider);
			// The PullResult is only printed; an unsuccessful merge or any exception is not
			// reported to the caller.
			PullResult res = pcmd.call();
			System.out.println("receivePack:" + res.toString());
		} catch (Exception e) {  
			e.printStackTrace();  
		}   
	}  

	/**  
	 * 提交本地仓库到远程仓库 
	 */  
	public boolean push() throws Exception {  
		// Exceptions from opening or pushing propagate to the caller, unlike the other methods
		// here.
		Git git = Git.open(new File(localPath));
		Iterable<PushResult> pushResults = git.push().setCredentialsProvider(credentialsProvider).call();
		Iterator<PushResult> it = pushResults.iterator();
		boolean success = false;
		// Only the first ref update of the first PushResult decides the result. A status named OK
		// gives true, and any other status, such as a rejected update, gives false.
		if (it.hasNext()) {
			PushResult result =  it.next();
			Collection<RemoteRefUpdate> updates = result.getRemoteUpdates();
			Iterator<RemoteRefUpdate> iterator = updates.iterator();
			RemoteRefUpdate update = iterator.next();
			if (update.getStatus().name().equalsIgnoreCase("ok")) {
				success = true;
			}
		}
		return success;
	}  
	
	public boolean reset(){
		try {
			Git git = Git.open(new File(localPath));
			// 回滚到当前分支的最后一次commit
			git.reset().setMode(ResetCommand.ResetType.HARD).call();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
